/*
 * Bottom sheet offering two choices, marked "take" and "pick", that reports the choice together
 * with a caller-set type to a DialogClickListener. initData stores the type, which is echoed back
 * unchanged with each choice. The dialog spans the screen width, anchors to the bottom and closes
 * on an outside touch.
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

public class ShowPicDialog extends Dialog implements View.OnClickListener {
    private TextView tv_take, tv_pick, tv_cancel;
    DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public ShowPicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        tv_take = findViewById(R.id.tv_take);
        tv_pick = findViewById(R.id.tv_pick);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);
        tv_take.setOnClickListener(this);
        tv_pick.setOnClickListener(this);
        initSizeView();
    }

    private void initSizeView() {
        Window window = getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The WRAP_CONTENT height here replaces the MATCH_PARENT height set above, so the sheet is
        // only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Defaults to 0 when initData is never called. Because it is read only in onClick, it can be
     * set at any time before a button is pressed.
     */
    private int type;

    public void initData(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_pick) {
            if (dialogClickListener != null) {
                // The listener runs before dismiss, and a missing listener still closes the
                // dialog.
                dialogClickListener.toDialogClick(type, "pick");
            }
            dismiss();
        } else if (id == R.id.tv_take) {
            if (dialogClickListener != null) {
                // Passes the same type value as the pick branch; only the second argument differs.
                dialogClickListener.toDialogClick(type, "take");
            }
            dismiss();
        }
    }

}
