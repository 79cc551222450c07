/*
 * Lets the user request a cash withdrawal: it loads the total and applied amounts and a minimum
 * from the server, takes an amount from a separate input screen, checks it, asks for the
 * second-level password and then submits the request. The flow runs save click, doCheck, the
 * password dialog, validator.validate, and then onValidationSucceeded, which compares the password
 * locally before doTrasfer calls the server. two_password carries the entered password from the
 * dialog to the validator listener, and minMoney carries the server minimum from bindData to
 * doCheck. After a successful withdrawal the data is reloaded and an alert that closes the screen
 * is shown.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.activity.SessionActivity;

/*********************************************************************
 * 提款申请界面
 * 
 * 
 */
public class WdAppleyActivity extends SessionActivity {
	/** 账户余额,提款 */
	private TextView wd_al_mny, wd_apl_mny, wd_mny;
	/** 提款申请操作 */
	private Button btn_save;
	/** 二级密码输入框 */
	private EditText level_pwd;
	private RelativeLayout wd_mny_layout;
	/**
	 * Set by the password dialog's confirm button just before validate runs, and read by the
	 * validation listener.
	 */
	private String two_password;
	private Validator validator;
	// 最低可提现金额
	private double minMoney = 30;

	@Override
	protected int getLayout() {
		return R.layout.activity_wd_apply;
	}

	@Override
	protected void init() {
		initUI();
		loadData();
		// 二级密码for listener
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {
			@Override
			public void onValidationSucceeded() {
				// The password is checked locally against the stored operation password; a
				// mismatch only shows a toast and no request is sent.
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) { // 判断二级密码是否正确
					/**
					 * 转账
					 **/
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}

		});
		doCheckPsw(0);
	}

	/** 提款申请初始化 */
	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		Api.initTakeCashAsync(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (isFinishing())
					return;
				// On failure the result goes to UIHelper.doCheckSystem and the fields keep their
				// previous text.
				if (result.isSuccess()) {
					bindData(result);
				} else {
					UIHelper.doCheckSystem(WdAppleyActivity.this, result);
				}
			}
		});
	}

	/**
	 * 初始化数据加载
	 * 
	 * @param res
	 */
	void bindData(com.velteto.android.emalltone.task.Result res) {
		MyQuery query = new MyQuery(this);
		query.id(R.id.wd_al_money).text(StringUtils.getTwoFormat(res.totalMoney));
		query.id(R.id.wd_apl_money).text(StringUtils.getTwoFormat(res.ApplyMoney));
		// Clearing the entered amount means a reload after a successful withdrawal leaves no old
		// amount ready to submit again.
		query.id(R.id.wd_mny).clear();
		// The server's minimum replaces the default of 30 that doCheck compares against.
		minMoney = res.minMoney;
	}

	private void initUI() {

		wd_al_mny = (TextView) findViewById(R.id.wd_al_money);
		wd_apl_mny = (TextView) findViewById(R.id.wd_apl_money);
		wd_mny_layout = (RelativeLayout) findViewById(R.id.wd_mny_layout);
		wd_mny = (TextView) findViewById(R.id.wd_mny);

		// 提款按钮
		btn_save = (Button) findViewById(R.id.save);
		btn_save.setOnClickListener(buttonListener);

		wd_mny_layout.setOnClickListener(buttonListener);
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.wd_mny_layout:
				// Opens the amount input screen with the current amount, the wd_mny id, a title
				// and a format string; onActivityResult writes the returned text back when the
				// result code equals that id.
				redirectTo(InputPNActivity.class, wd_mny.getText().toString(), R.id.wd_mny, StringUtils.getString(getApplicationContext(), R.string.input_wd_amount), StringUtils.getString(getApplicationContext(), R.string.hundred_format));		
				break;

			case R.id.save:
				if (doCheck()) {
					checkPassword();
				}
				break;
			}
		}

	};

	/**
	 * @return 检查提款数据
	 * 
	 **/
	private boolean doCheck() {
		String uid = MainApp.getInstance().getUser_2().getVarUID();
		// Without a user id an alert opens with false, so confirming it closes only the alert and
		// the screen stays.
		if (StringUtils.isEmpty(uid)) {
			showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils
					.getString(getApplicationContext(), R.string.add_user_toast_varUserID), R.drawable.icon_alert_cry,
					false);
			return false;
		} else {

			// Checks run in order: a blank amount, then below minMoney, then above the total
			// balance; e.g. with total 100 and minimum 30, entering 20 warns about the minimum,
			// 150 about the balance, and 50 passes. Both texts are parsed with 0.0 as the given
			// default.
			double al_mny = StringUtils.toDouble(wd_al_mny.getText().toString().trim(), 0.0);
			if (StringUtils.isEmpty(wd_mny.getText().toString().trim())) {
				UIHelper.ToastMessage(getApplicationContext(),
						StringUtils.getString(getApplicationContext(), R.string.wd_apply_toast_account));
				return false;
			} else if (StringUtils.toDouble(wd_mny.getText().toString().trim(), 0.0) < minMoney) {
				UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.wd_apply_account_least)
						+ minMoney + StringUtils.getString(getApplicationContext(), R.string.wd_apply_yuan));
				return false;
			} else if (StringUtils.toDouble(wd_mny.getText().toString().trim(), 0.0) > al_mny) {
				UIHelper.showToast(StringUtils.getString(getApplicationContext(),
						R.string.wd_apply_account_not_enough));
				return false;
			}
			return true;
		}
	}

	private void checkPassword() {
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

			@Override
			public void OnButtonListener(int tag, String Password) {
				if (tag == 1) { // 确定按钮

					// The password must be stored before validate runs, since the success listener
					// reads two_password.
					two_password = Password;
					validator.validate();
					dialog.CloseDialog();
				} else if (tag == 2) {

					dialog.CloseDialog();
				} else if (tag == 3) {
					// Tag 3 calls reSetOpPwd and leaves the password dialog open.
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	private void showAlertDialog(String title, String msg, int iconId, final boolean isSucess) {
		final MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.OpenAlert(title, msg, iconId, isSucess);
		alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean data) {
				// true closes the alert and then the activity, as the success path requests; false
				// closes only the alert.
				if (data) {
					alertDialog.CloseAlert();
					finish();
				} else {
					alertDialog.CloseAlert();
				}

			}
		});
	}

	/**
	 * 提款申请提交
	 * 
	 * @param m_two_password
	 *            二级密码
	 */
	protected void doTrasfer(String m_two_password) {
		String newStr = wd_mny.getText().toString().trim();
		// The amount text that doCheck accepted is parsed again here and sent as the withdrawal
		// amount.
		double money = Double.valueOf(newStr);
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.wd_apply_wd_in_progress));

		Api.takeCashAsync(money, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (isFinishing())
					return;
				if (result.isSuccess()) {
					/** 刷新界面 **/
					loadData();
					showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.wd_apply_wd_message),
							result.strMsg, R.drawable.icon_alert_smail, true);
				} else {
					// Status "1" or "2" shows a system alert, the two differing only in the first
					// boolean argument, and returns before the generic failure dialog; a null or
					// any other status falls through to that dialog.
					if (result.sysStatus != null) {
						if (result.sysStatus.equals("1")) {
							UIHelper.showAlert(WdAppleyActivity.this,
									StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
									R.drawable.icon_alert_cry, true, false);
							return;
						} else if (result.sysStatus.equals("2")) {
							UIHelper.showAlert(WdAppleyActivity.this,
									StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
									R.drawable.icon_alert_cry, false, false);
							return;
						}
					}
					showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.wd_apply_wd_message),
							result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	// 重写跳转后回掉方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 跳转来源判断 **/
		switch (resultCode) {
		// Matches on the result code, not the request code, so only a reply carrying R.id.wd_mny
		// fills the amount from the "data" extra.
		case R.id.wd_mny:
			wd_mny.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

}
