/*
 * Centered confirmation dialog with a message, two buttons and an alternate single acknowledge
 * button. onCreate binds the views, so setAllTitle and setKnowTitle must be called after the
 * dialog has been created, or their views are still null. Only the tv_cancle button notifies the
 * listener, with code 1 and an empty string; tv_ok and tv_know just dismiss.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.accompanying.base.R;
import com.velteto.accompanying.base.listener.DialogClickListener;

public class TitleDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content, tv_cancle, tv_ok, tv_know;
    private LinearLayout ll_b;
    DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public TitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title_layout);
        tv_content = findViewById(R.id.tv_content);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_ok = findViewById(R.id.tv_ok);
        tv_know = findViewById(R.id.tv_know);
        ll_b = findViewById(R.id.ll_b);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_know.setOnClickListener(this);
        initSizeView();
        initData();
    }

    /**
     * Sets the message, the tv_cancle text and the tv_ok text; it does not change which buttons
     * are visible.
     */
    public void setAllTitle(String con, String lCon, String rCon) {
        tv_content.setText(con);
        tv_cancle.setText(lCon);
        tv_ok.setText(rCon);
    }

    /**
     * Switches to one-button mode: hides the ll_b row and shows tv_know, whose click only
     * dismisses.
     */
    public void setKnowTitle(String con) {
        tv_content.setText(con);
        ll_b.setVisibility(View.GONE);
        tv_know.setVisibility(View.VISIBLE);
    }

    private void initData() {
    }

    private void initSizeView() {
        Window window = getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // The WRAP_CONTENT height here replaces the MATCH_PARENT height set just above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            if (dialogClickListener != null) {
                // The listener runs before dismiss; with no listener set, the dialog still closes.
                dialogClickListener.toDialogClick(1, "");
            }
            dismiss();
        } else if (id == R.id.tv_ok) {
            // There is no listener call here, so callers learn nothing from this button beyond the
            // dialog closing.
            dismiss();
        } else if (id == R.id.tv_know) {
            dismiss();
        }
    }
}
