/*
 * Concrete change-password screen for the operate password: after validation passes it sends the
 * trimmed old and new values through Api.changeOperatePwd. On completion it either stores the new
 * value in MainApp and shows a success dialog, or shows an error.
 */
package com.velteto.android.oa.activity;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;

public class ChangeSecondPasswordActivity extends ChangePasswordTempleteActivity {
	
	@Override
	public void onValidationSucceeded() {
		final String oldP = oldPwd.getText().toString().trim();
		
		final String newP = newPwd.getText().toString().trim();
		// The wait dialog is shown only if one isn't already up, and the callback dismisses it
		// first whatever the result.
		if(!this.isWaitDialogShowing()){
			showWaitDialog(StringUtils.getString(this.getApplicationContext(), R.string.isChangeing));
		}
		Api.changeOperatePwd(oldP, newP, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				dismissWaitDialog();
				if (result.isSuccess()) {
					MainApp.getInstance().setOperatPwd(newP);
					showAlertDialog(getString(R.string.change_password),
							result.getMessage(), R.drawable.icon_alert_smail, true);
					return;
				}
				// sysStatus "1" and "2" use UIHelper.showAlert with strMsg and differ only in the
				// first boolean, and any other or null status falls through to the generic failure
				// dialog with getMessage.
				if(null != result.sysStatus){
					if(result.sysStatus.equals("1")){
						UIHelper.showAlert(ChangeSecondPasswordActivity.this,
								StringUtils.getString(ChangeSecondPasswordActivity.this.getApplicationContext(), R.string.system_msg),
								result.strMsg, R.drawable.icon_alert_cry,true,false);
						return;
					}else if(result.sysStatus.equals("2")){
						UIHelper.showAlert(ChangeSecondPasswordActivity.this,
								StringUtils.getString(ChangeSecondPasswordActivity.this.getApplicationContext(), R.string.system_msg),
								result.strMsg, R.drawable.icon_alert_cry,false,false);
						return;
					}
				}
				showAlertDialog(StringUtils.getString(ChangeSecondPasswordActivity.this.getApplicationContext(), R.string.change_password),
						result.getMessage(), R.drawable.icon_alert_cry, false);
			}
		});
	}
}
