/*
 * Shows a bottom-anchored vertical wheel picker over a caller-supplied list of strings and reports
 * the chosen index and text through a DialogClickListener. onCreate inflates the layout, finds the
 * picker and styles it. setBluList then copies the list and rebuilds the wheel, so it must run
 * after the dialog has been created, because mPickerView is assigned only in onCreate. The wheel's
 * numeric adapter only fixes the item count, while the formatter swaps each number for the list
 * entry at that position.
 */
package com.velteto.accompanying.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.accompanying.base.R;
import com.velteto.accompanying.base.listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class ChooseInfoDialog extends Dialog implements View.OnClickListener {
    private TextView tv_choose, tv_cancel;
    DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public ChooseInfoDialog(Context context) {
        super(context);
        // Kept for the resource lookups (colors and dp conversion) in initPickerView.
        mActivity = context;
    }

    List<String> bluInfoList_dialog = new ArrayList<>();

    public void setBluList(List<String> bluInfotList) {
        // Clearing before addAll makes each call replace the previous entries instead of
        // appending, and because the elements are copied, later changes to the caller's list do
        // not reach the wheel.
        bluInfoList_dialog.clear();
        bluInfoList_dialog.addAll(bluInfotList);
        initData();
    }

    public void initData() {
        // The count is the list size: for 5 entries the adapter spans 1 to 5, giving positions 0
        // to 4.
        mPickerView.setAdapter(new NumericWheelAdapter(1, bluInfoList_dialog.size()));
        // Starts on the middle entry by integer division: 5 entries select position 2, 4 entries
        // also select position 2, and one entry selects 0.
        mPickerView.setSelectedPosition(bluInfoList_dialog.size() / 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_bluinfo_choose);
        tv_choose = findViewById(R.id.tv_choose);
        tv_cancel = findViewById(R.id.tv_cancel);
        mPickerView = findViewById(R.id.pickerview);
        tv_cancel.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
        initSizeView();
        initPickerView();
    }

    private PickerView mPickerView;

    private void initSizeView() {
        Window window = getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_choose) {
            if (dialogClickListener != null) {
                int pos = mPickerView.getSelectedPosition();
                // The position is checked against the list size, so an index beyond the entries
                // yields an empty string instead of an IndexOutOfBoundsException.
                dialogClickListener.toDialogClick(pos, bluInfoList_dialog.size() > pos ? bluInfoList_dialog.get(pos) : "");
            }
            // Dismisses after notifying, and also when no listener is set.
            dismiss();
        }
    }

    private Context mActivity;

    private void initPickerView() {
        mPickerView.setHorizontal(false);//横向或纵向
        mPickerView.setTextSize(15, 23);//第二个参数选中item时的字号，单位为sp
        mPickerView.setIsCirculation(false);//循环滚动
        mPickerView.setCanTap(false);//点击
        mPickerView.setDisallowInterceptTouch(false);//滑动冲突
        mPickerView.setVisibleItemCount(7);//设置展示item的数量（显示item个数）
        mPickerView.setItemSize(50);
        mPickerView.setColor(mActivity.getResources().getColor(R.color.colorPrimary), mActivity.getResources().getColor(R.color.text_color2));
        mPickerView.setFormatter(new BasePickerView.Formatter() {
            @Override
            public CharSequence format(BasePickerView pickerView, int position, CharSequence defaultText) {
                // Uses the same bounds check as onClick, so positions past the end of the list
                // render as blank text.
                return bluInfoList_dialog.size() > position ? bluInfoList_dialog.get(position) : "";
            }
        });
        // Converts 5dp and 12dp to pixels for the centre line margins below.
        int m = Util.dip2px(mActivity, 5);
        int m2 = Util.dip2px(mActivity, 12);
        mPickerView.setCenterDecoration(new DefaultCenterDecoration(mActivity).setLineColor(mActivity.getResources().getColor(R.color.line_color)).setMargin(m2, -m, m2, -m).setLineWidth(0.5f).setDrawable(0xffffffff));//设置且只设置中间选中item的分割线
    }


}
