/*
 * Submits a login password change once form validation passes, using the old and new password
 * fields inherited from the template screen, and shows the server's answer in an alert chosen by
 * success and the sysStatus value.
 */
package com.velteto.android.oa.activity;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.UIHelper;

/**
 * 修改登录密码
 */
public class ChangeLoginPasswordActivity extends ChangePasswordTempleteActivity {

    @Override
    public void onValidationSucceeded() {
        // Avoids opening a second wait dialog when one is already showing.
        if (!isWaitDialogShowing()) {
            showWaitDialog(getString(R.string.isChangeing));
        }
        Api.changeLoginPwd(oldPwd.getText().toString(), newPwd.getText().toString(), new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                dismissWaitDialog();
                if (result.bSuccess) {
                    // Success shows the server message with the smiling icon and a true final
                    // flag, unlike the failure alerts.
                    showAlertDialog(getString(R.string.change_password), result.getMessage(), R.drawable.icon_alert_smail, true);
                } else {
                    // A null sysStatus, or any value besides "1" and "2", falls back to the plain
                    // failure alert; "1" and "2" both use UIHelper.showAlert with strMsg and
                    // differ only in the fifth argument.
                    if (result.sysStatus != null) {
                        if (result.sysStatus.equals("1")) {
                            UIHelper.showAlert(ChangeLoginPasswordActivity.this, ChangeLoginPasswordActivity.this.getString(R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true, false);
                        } else if (result.sysStatus.equals("2")) {
                            UIHelper.showAlert(ChangeLoginPasswordActivity.this, ChangeLoginPasswordActivity.this.getString(R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false, false);
                        } else {
                            showAlertDialog(getString(R.string.change_password), result.getMessage(), R.drawable.icon_alert_cry, false);
                        }
                    } else {
                        showAlertDialog(getString(R.string.change_password), result.getMessage(), R.drawable.icon_alert_cry, false);
                    }

                }
            }
        });
    }
}
