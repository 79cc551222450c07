/*
 * Modal password dialog that the user cannot close with back or by touching outside. The confirm
 * button compares the trimmed input with MainApp's operating password. A match marks the session
 * as checked and closes the dialog. A mismatch shows a toast and leaves the dialog open. Cancel
 * closes the dialog and also finishes the activity passed in. The reset button forwards code 3 to
 * an optional PasswordDialog listener.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;

public class CheckPwdDialog extends Dialog {

    private Button resetPwd;
    private EditText editText;
    private Button yes_btn, cancel_btn;
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    private LinearLayout title_layout;
    private PasswordDialog.PasswordOnButtonListener passwordOnButtonListener;
    private WindowManager.LayoutParams lp;

    /**
     * The dialog's buttons take their background and the title bar takes its color from the
     * luck_draw resources. The window is centered and dims what is behind it by half.
     */
    public CheckPwdDialog(Context context, Activity activity) {
        super(context, R.style.AlertDialog);
        this.mContext = context;
        this.mActivity = activity;
        layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.dialog_password, null);
        title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
        editText = (EditText) view
                .findViewById(R.id.dialog_password_edittext);
        yes_btn = (Button) view.findViewById(R.id.dialog_password_btn_yes);
        cancel_btn = (Button) view
                .findViewById(R.id.dialog_password_btn_cancel);
        resetPwd = (Button) view
                .findViewById(R.id.resetPwd);
        yes_btn.setOnClickListener(buttonListener);
        cancel_btn.setOnClickListener(buttonListener);
        resetPwd.setOnClickListener(buttonListener);

        title_layout.setBackgroundColor(context.getResources().getColor(R.color.luck_draw));
        yes_btn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
        cancel_btn.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
        resetPwd.setBackgroundResource(R.drawable.bg_btn_small_luckdraw);
        this.setContentView(view);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

    }

    /**
     * Optional; if no listener is set, the reset button does nothing.
     */
    public void SetPasswordListener(PasswordDialog.PasswordOnButtonListener l) {
        this.passwordOnButtonListener = l;
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == yes_btn) {
                checkPwd();
            }
            if (v == cancel_btn) {
                // Closing the dialog alone would leave the guarded screen open without a check, so
                // the host activity is finished as well.
                dismiss();
                mActivity.finish();
            }

            // 重置密码
            if (v == resetPwd) {
                if (passwordOnButtonListener != null) {
                    passwordOnButtonListener.OnButtonListener(3, null);
                }
            }
        }
    };

    /**
     * Surrounding spaces are trimmed before the compare, so " 1234 " matches a stored "1234".
     */
    void checkPwd() {
        final String input = editText.getText().toString().trim();
        boolean isValid = isMatch(input);
        if (isValid) {
            MainApp.getSession().setPwdChecked(true);
            dismiss();
        } else
            UIHelper.showToast(StringUtils.getString(mContext, R.string.two_psw_wrong));
    }

    public boolean isMatch(String input) {
        // TextUtils.equals returns true only when both strings are null or equal. The input here
        // is never null, so a null stored password never matches.
        return TextUtils.equals(input, MainApp.getInstance().getOperatPwd());
    }
}
