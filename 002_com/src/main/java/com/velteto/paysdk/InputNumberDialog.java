/*
 * Shows a bottom-anchored, full-width dialog where the user types an amount and confirms it. The
 * constructor stores the label and starting value. onCreate inflates the layout, fills the label,
 * hint and text, and installs a two-decimal input filter. The confirm button hands the typed text
 * to the listener and then dismisses. Views exist only after onCreate, so setPayColor must be
 * called once the dialog is shown.
 */
package com.velteto.paysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.paysdk.utils.VeltetoPayUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputNumberDialog extends Dialog {


    private String label;
    //原始值
    private String value;
    /**
     * Optional; when null, confirming just closes the dialog without reporting the text.
     */
    private InputDialogListener listener;


    private TextView sure;
    private TextView tvLabel;
    private EditText input;


    public interface InputDialogListener {
        void callback(String str);
    }

    public InputNumberDialog(Context context, String label, String value) {
        super(context);
        this.label = label;
        this.value = value;
    }

    /**
     * sure is assigned only in onCreate, so this must run after the dialog has been created.
     */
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
        setContentView(R.layout.dialog_input_number);
        sure = findViewById(R.id.sure);
        // Empty text keeps the dialog open with a toast. Otherwise the raw text goes to the
        // listener unparsed, and the filter can leave it as "12." or "0.".
        sure.setOnClickListener(v -> {
            if (input.getText().toString().isEmpty()) {
                ToastUtils.showToast("请输入金额");
                return;
            }
            if (null != listener) {
                listener.callback(input.getText().toString());

            }
            InputNumberDialog.this.dismiss();
        });
        tvLabel = findViewById(R.id.tvLabel);
        tvLabel.setText(label);
        input = findViewById(R.id.input);
        input.setHint("请输入" + label);
        // The starting value is set before the filter is installed, so it shows as given even with
        // more than two decimals.
        input.setText(value);
        input.setFilters(new InputFilter[]{getDecimalFilter()});
        initSizeView();
    }


    private void initSizeView() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        //设置宽度占屏幕的比例大小
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The transparent background lets the layout's own shape show, and setLayout below gives
        // full width and content height at the bottom edge.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping outside cancels the dialog without calling the listener.
        super.setCanceledOnTouchOutside(true);
    }


    //输入限制只能输入小数点后2位
    private static InputFilter getDecimalFilter() {
        // Returning "" drops the edit, null accepts it, and any other string replaces what was
        // typed. With "12.34" the point is at index 2 and the length minus 2 is 3, so a digit
        // typed after the point is refused. With "12.3" the result is 2, so one more digit is
        // still accepted.
        return (source, start, end, dest, dstart, dend) -> {
            String result = dest.toString();
            int decimalPointIndex = result.indexOf('.');
            if (decimalPointIndex != -1 && dstart > decimalPointIndex && dest.length() - decimalPointIndex > 2) {
                return "";
            }
            // A second point is refused wherever it is typed.
            if (source.toString().equals(".") && result.contains(".")) {
                return "";
            }
            // A point typed at the start of an empty or point-free field becomes "0.", so typing
            // ".5" yields "0.5".
            if (source.toString().equals(".") && dstart == 0) {
                return "0.";
            }
            return null;
        };
    }

    //过滤器
    private static InputFilter getRegexFilter() {
        return (source, start, end, dest, dstart, dend) -> {

            StringBuilder sb = new StringBuilder(dest.toString());
            sb.replace(dstart, dend, source.toString());
            Pattern p = Pattern.compile("^\\d+(\\.\\d{0,2})?$");
            Matcher matcher = p.matcher(sb.toString());
            return matcher.matches() ? null : "";
        };
    }



    private static TextWatcher getTextWatcher(EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.startsWith("0") && text.length() > 1 && !text.startsWith("0.")) {
                    text = text.replaceFirst("^0+(?!\\.)", "");
                    editText.setText(text);
                    editText.setSelection(editText.getText().length()); //替换后光标指到到输入框末尾
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

}
