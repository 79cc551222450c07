/*
 * Sends money from the personal wallet to another dealer identified by number, with an optional
 * remark. The amount, dealer number and remark are each typed on separate input screens and come
 * back through onActivityResult, and the dealer's name can be looked up on demand. Submitting runs
 * doCheck, then asks for the second-level password, stores it in two_password and runs the
 * annotation validator. Validator success compares that password with the one MainApp holds before
 * doTrasfer posts the transfer. The wallet balance is loaded on start and again after each session
 * password verification, and total_money caches it for the amount check.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.activity.SessionActivity;

/**
 * 个人钱包转账
 */
public class TransferActivity extends SessionActivity{

	/**
	 * Validator rules run in their order values: the amount must be present, then parse as a
	 * double, then the dealer number must be present, then the remark must be at most 50
	 * characters.
	 */
	@NumberRule(type = NumberRule.NumberType.DOUBLE, message = "请输入有效金额", order = 2)
	@Required(message = "请输入转出金额", order = 1)
	private TextView transfer_wallet_out;
	private RelativeLayout transfer_wallet_out_layout;

	@Required(message = "输入经销商编号", order = 3)
	private TextView transfer_shop_id;
	private RelativeLayout transfer_shop_id_layout;

	private RelativeLayout transfer_find_shop_name_layout;

	private TextView transfer_shop_name;

	@TextRule(message = "备注过长", maxLength = 50, order = 4)
	private TextView transfer_remark_content;
	private RelativeLayout transfer_remark_content_layout;
	private Validator validator;
	/**
	 * Balance parsed back from the formatted text shown, used by doCheck as the transfer ceiling;
	 * it stays 0 until the first load succeeds.
	 */
	private double total_money;
	/**
	 * Set from the password dialog just before validation and read by onValidationSucceeded; it is
	 * not cleared afterwards.
	 */
	private String two_password;		// 2级密码
	@Override
	protected void init() {
		initUi();
		loadData();
		doCheckPsw(0);
	}

	@Override
	protected void onPasswordVerifyed(String password) {
		// A verified session password triggers a fresh balance load so that total_money is
		// current.
		loadData();
	}
	private void initUi() {
		
		
		transfer_wallet_out_layout = (RelativeLayout) findViewById(R.id.transfer_wallet_out_layout);
		transfer_wallet_out_layout.setOnClickListener(buttonListener);

		transfer_shop_id_layout = (RelativeLayout) findViewById(R.id.transfer_shop_id_layout);
		transfer_shop_id_layout.setOnClickListener(buttonListener);

		transfer_find_shop_name_layout = (RelativeLayout) findViewById(R.id.transfer_find_shop_name_layout);
		transfer_find_shop_name_layout.setOnClickListener(buttonListener);
		
		transfer_remark_content_layout = (RelativeLayout) findViewById(R.id.transfer_remark_content_layout);
		transfer_remark_content_layout.setOnClickListener(buttonListener);
		
		transfer_remark_content = (TextView) findViewById(R.id.transfer_remark_content);
		
		transfer_shop_id = (TextView) findViewById(R.id.transfer_shop_id);
		transfer_wallet_out = (TextView) findViewById(R.id.transfer_wallet_out);
		transfer_shop_name = (TextView) findViewById(R.id.transfer_find_shop_name);

		findViewById(R.id.transfer_btn_submit).setOnClickListener(buttonListener);

		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {
			
			@Override
			public void onValidationSucceeded() {
				// Validation success alone is not enough: the typed second-level password must
				// match the one MainApp holds, or a wrong-password toast is shown and nothing is
				// sent.
				if(MainApp.getInstance().isOperatPwdMatched(two_password)){
					doTrasfer();
				}else{
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		
	}

	/**
	 * 加载钱包余额
	 */
	private void loadData() {
		if (!isFinishing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.loding_data));
			// Requests the balance for wallet type "1"; the callback checks isFinishing before
			// touching views or dialogs.
			Api.initWalletMoneyAsync("1", new TaskCallback() {

				@Override
				public void onTaskComplete(Task task, Result result) {
					if (!isFinishing()) {
						dismissWaitDialog();
						if (result.isSuccess()) {
							bindData(result);
						} else {
							UIHelper.doCheckSystem(TransferActivity.this, result);
						}
					}
				}
			});
		}
	}

	/**
	 * 绑定数据
	 */
	void bindData(Result result) {
		TextView userId = (TextView) findViewById(R.id.transfer_dealer_id);
		userId.setText(MainApp.getInstance().getUser_2().getVarUserID());
		TextView money = (TextView) findViewById(R.id.transfer_wallet_balance);
		money.setText(StringUtils.getTwoFormat(result.totalMoney));
		// Parsing the formatted text instead of the raw value makes the ceiling equal to the
		// balance the user sees; a value that cannot be parsed becomes 0, which rejects any
		// positive amount.
		total_money = StringUtils.toDouble(StringUtils.getTwoFormat(result.totalMoney), 0);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_transfer_apply;
	}

	private void loadOwnerName() {
		String in_shop_no = transfer_shop_id.getText().toString();

		// Looks up the name for the typed dealer number and writes either the real name or the
		// server's message into the same name field.
		Api.findUsernameAsync(in_shop_no, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {

				if (!isFinishing()) {
					if(result != null){
						if (result.bSuccess ) {
							transfer_shop_name.setText(result.strRealName);
						} else {
							transfer_shop_name.setText(result.strMsg);
						}
					}else{
						// A null result falls back to the default result's message, so the field
						// still shows an explanation.
						transfer_shop_name.setText(Result.DEFAULT_RESULT.strMsg);
					}
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The input screens send back the target view id as the result code; each case copies the
		// returned "data" extra into that field.
		switch (resultCode) {
		case R.id.transfer_wallet_out:
			transfer_wallet_out.setText(data.getStringExtra("data"));
			break;
		case R.id.transfer_shop_id:
			transfer_shop_id.setText(data.getStringExtra("data"));
			break;
		case R.id.transfer_remark_content:
			transfer_remark_content.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}

	}


	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.transfer_wallet_out_layout:
				redirectTo(
						InputPNActivity.class,
						transfer_wallet_out.getText().toString(),
						R.id.transfer_wallet_out,
						StringUtils.getString(getApplicationContext(), R.string.input_transfer_out_amount),
						StringUtils.getString(getApplicationContext(), R.string.transfer_out_amount_format));
				break;
			case R.id.transfer_shop_id_layout:
				redirectTo(InputYBActivity.class,
						transfer_shop_id.getText().toString(),
						R.id.transfer_shop_id,
						"请输入经销商编号");
				break;

			case R.id.transfer_find_shop_name_layout:
				// With no dealer number, the prompt text goes into the name field instead of a
				// server call.
				if (StringUtils.isEmpty(transfer_shop_id.getText().toString())) {
					transfer_shop_name.setText("请输入经销商编号");
				} else {
					loadOwnerName();
				}
				break;
			case R.id.transfer_remark_content_layout:
				redirectTo(
						InputBZActivity.class,
						transfer_remark_content.getText().toString(),
						R.id.transfer_remark_content,
						StringUtils.getString(getApplicationContext(), R.string.input_note));
				break;
			case R.id.transfer_btn_submit:
				// doCheck runs before the password dialog, so the dialog only appears for a
				// filled-in amount and dealer number within the balance.
				if (doCheck()){
					checkPassword();
				}
				break;

			default:
				break;
			}
		}
	};


	/**
	 * 输入2级密码
	 */
	private void checkPassword() {
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

			@Override
			public void OnButtonListener(int buttonFlag, String strPassword) {
				// Flag 1 confirms, 2 cancels with a toast, and 3 starts the operation password
				// reset; only the first two close the dialog.
				if (buttonFlag == 1) {
					// The password is stored before validate because onValidationSucceeded reads
					// it from the field.
					two_password = strPassword;
					validator.validate();
					dialog.CloseDialog();
				} else if (buttonFlag == 2) {
					UIHelper.ToastMessage(getApplicationContext(),
							StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				} else if (buttonFlag == 3) {// 忘记密码，重置密码
					reSetOpPwd();
				}

			}
		});
		dialog.OpenDialog();
	}

	
	/**
	 * 验证
	 */
	private boolean doCheck(){
		// Checks run in order and stop at the first failure: logged-in user id, amount, dealer
		// number, then amount against the balance.
		String uid = MainApp.getInstance().getUser_2()
				.getVarUID();

		if (StringUtils.isEmpty(uid)) {
			showAlertDialog(
					StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry,
					false);
			return false;
		} else if (StringUtils.isEmpty(transfer_wallet_out.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.transfer_wd_toast_amount));
			return false;
		} else if (StringUtils.isEmpty(transfer_shop_id.getText().toString().trim())) {// 经销商编号不能为空
			UIHelper.ToastMessage(getApplicationContext(), "转入经销商编号不能为空");
			return false;
		} else {
			// For example, with total_money at 100.00, an amount of 100 passes and 100.01 is
			// rejected.
			double money = Double.valueOf(transfer_wallet_out.getText().toString().trim());
			if (money > total_money) {
				UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.wd_apply_account_not_enough));
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 转账
	 */
	protected void doTrasfer() {
		double money = Double.valueOf(transfer_wallet_out.getText().toString().trim());
		String strUserId = transfer_shop_id.getText().toString().trim();
		String strRemark = transfer_remark_content.getText().toString().trim();
		
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.isTransfering));
		Api.transferMoneyAsync(money, strUserId, strRemark,
				new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						dismissWaitDialog();
						if (result.isSuccess()) {
							// Success passes true, so confirming the dialog closes this screen.
							showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.transfer_msg), result.getMessage(),
									R.drawable.icon_alert_smail, true);
						} else {
							// System status "1" and "2" each show a system alert built from strMsg
							// and return early, differing only in the first flag passed to
							// showAlert; any other status, including null, falls through to the
							// ordinary failure dialog.
							if(result.sysStatus != null){
								if(result.sysStatus.equals("1")){
									UIHelper.showAlert(TransferActivity.this,
											StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
											R.drawable.icon_alert_cry,
											true,false);
									return ;
								}else if(result.sysStatus.equals("2")){
									UIHelper.showAlert(TransferActivity.this,
											StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg,
											R.drawable.icon_alert_cry,
											false, false);
									return ;
								}
							}
							showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.transfer_msg), result.getMessage(),
									R.drawable.icon_alert_cry, false);

						}
					}
				});
	}
	
	/**
	 * 显示提示的Dialog
	 */
	private void showAlertDialog(String title,String msg,int drawId,boolean isSucess){
		final MyAlertDialog  alertDialog=new MyAlertDialog(this);
		alertDialog.OpenAlert(title, msg, drawId, isSucess);
		alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener(){
			@Override
			public void onEnsureListener(boolean isSucess) {
				// Only a dialog opened with true finishes the activity on confirm; false just
				// closes the dialog.
				if(isSucess){
					alertDialog.CloseAlert();
					finish();
				}else{
					alertDialog.CloseAlert();
				}
			}
		});
		
	}

}
