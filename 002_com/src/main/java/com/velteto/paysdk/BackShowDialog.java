/*
 * A full-width confirmation dialog with two buttons. Cancel reports code 21 and confirm reports
 * code 22 to the PayDialogClickListener. Each passes tr_id, and both then dismiss the dialog.
 */
package com.velteto.paysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.paysdk.utils.PayDialogClickListener;

class BackShowDialog extends Dialog implements View.OnClickListener {
    private TextView tv_cancle;
    private TextView tv_ok;
    PayDialogClickListener dialogClickListener;
    /**
     * Passed back unchanged by either button; null if setTr_id was not called before the click.
     */
    private String         tr_id;

    public void setDialogClickListener(PayDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }

    public BackShowDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_back_show_layout);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initSizeView();
        initData();
    }

    private void initSizeView() {
        Window widow = getWindow();
        // The MATCH_PARENT height set here is replaced by the setLayout call below, leaving the
        // window full-width and as tall as its content, with the default window background
        // removed.
        widow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        widow.setGravity(Gravity.CENTER);
        widow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside dismisses without calling the listener, so the caller receives neither
        // 21 nor 22 in that case.
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        if (id == R.id.tv_cancle) {
            if (dialogClickListener != null) {
                dialogClickListener.toDialogClick(21, tr_id, null);
            }
            dismiss();
        } else if (id == R.id.tv_ok) {
            if (dialogClickListener != null) {
                dialogClickListener.toDialogClick(22, tr_id, null);
            }
            dismiss();
        }
    }
}
