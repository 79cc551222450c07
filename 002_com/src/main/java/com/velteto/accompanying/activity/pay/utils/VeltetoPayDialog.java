package com.velteto.accompanying.activity.pay.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.accompanying.activity.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VeltetoPayDialog extends Dialog {
    TextView message;
    TextView btn1;
    TextView btn2;
    MaterialProgressBar progressBar;
    public VeltetoPayDialog(Context context) {
        super(context);
        setUpView();
    }

    private void setUpView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_layout);
        message = (TextView) findViewById(R.id.message);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
    }

    public void setMessage(String msg){
        message.setText(msg);
    }

    public void setBtn1(String str,View.OnClickListener listener){
        btn1.setText(str);
        btn1.setVisibility(View.VISIBLE);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null){
                    dismiss();
                }else {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setBtn2(String str,View.OnClickListener listener){
        btn2.setText(str);
        btn2.setVisibility(View.VISIBLE);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null){
                    dismiss();
                }else {
                    listener.onClick(v);
                }
            }
        });
    }

    public void showDialog(){
        windowDeploy();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    public void dismissPayDialog(){
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        dismiss();
    }

    private void windowDeploy(){
        Window window = getWindow();
        if(window != null){
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
    }
}
