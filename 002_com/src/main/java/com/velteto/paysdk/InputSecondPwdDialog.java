/*
 * Shows a bottom-anchored, full-width dialog for entering a second-level password. onCreate
 * inflates the layout and wires the confirm button, which rejects empty input with a toast.
 * Otherwise the button passes the text to the listener and dismisses. setPayColor uses sure, which
 * exists only after onCreate, so it must be called once the dialog is shown.
 */
package com.velteto.paysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.paysdk.utils.VeltetoPayUtils;

public class InputSecondPwdDialog extends Dialog {

    /**
     * Optional; without it, confirming just closes the dialog and the entered text is discarded.
     */
    private InputDialogListener listener;


    private TextView sure;
    private TextView tvLabel;
    private EditText input;



    public InputSecondPwdDialog(Context context) {
        super(context);
    }

    public void setPayColor(String deep_color, String shallow_color) {
        //渐变色
        VeltetoPayUtils.setGradientView(
                getContext(),
                sure,
                3,
                deep_color,
                shallow_color
        );
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用本方法让dialog全屏显示，实现沉浸式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_second_pwd);
        sure = findViewById(R.id.sure);
        // The text is handed over exactly as typed, with no filter or trimming, and an empty field
        // keeps the dialog open.
        sure.setOnClickListener(v -> {
            if (input.getText().toString().isEmpty()) {
                ToastUtils.showToast("请输入二级密码");
                return;
            }
            if (null != listener) {
                listener.callback(input.getText().toString());
            }
            InputSecondPwdDialog.this.dismiss();
        });
        tvLabel = findViewById(R.id.tvLabel);
        input = findViewById(R.id.input);
        initSizeView();
    }


    private void initSizeView() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置宽度占屏幕的比例大小
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // A transparent background, bottom gravity and a full-width, content-height layout pin the
        // dialog's layout to the bottom edge. Tapping outside cancels without a callback.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setCanceledOnTouchOutside(true);
    }




    /**
     * This is a separate type from InputNumberDialog's interface of the same shape, so an instance
     * typed as one cannot be passed to the other's setListener.
     */
    public interface InputDialogListener {
        void callback(String str);
    }

}
