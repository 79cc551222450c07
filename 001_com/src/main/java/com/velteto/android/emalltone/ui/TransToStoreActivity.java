/*
 * Moves money from one of two selectable wallets into a store wallet. Picking a wallet type in the
 * spinner sets typeString and reloads that wallet's balance, and the amount comes back from a
 * separate input screen through onActivityResult. Pressing save runs doCheck and then the
 * validator, and validator success opens the session password dialog. A verified password reaches
 * onPasswordVerifyed, which posts the transfer for the current typeString. After each transfer
 * response the balance is reloaded and the server message is shown.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人钱包转出至店铺钱包
 *
 */
public class TransToStoreActivity extends SessionActivity{
	private Button btn_back, btn_setting;
	private TextView type_account_val, trans_out_account;
	private RelativeLayout wallet_ye_layout,
			trans_out_account_layout;
	/**
	 * Holds the two wallet choices in spinner order: index 0 is the personal wallet with code "1",
	 * and index 1 is reward points with code "2".
	 */
	private List<DicBean> type_list;
	private Spinner type_spinner;
	private DicAdapter type_adapter;
	/**
	 * Wallet type code of the current selection; it is sent to both the balance query and the
	 * transfer call, so both use the same wallet.
	 */
	private String typeString;
	private Button saveBtn;
	private Validator validator;

	@Override
	protected void init() {
		this.initUI();
		validator = new Validator(this);
		// Runs only after doCheck has passed on a save click; success leads to the password dialog
		// rather than straight to the transfer.
		validator.setValidationListener(new SimpleValidatorListener(){

			@Override
			public void onValidationSucceeded() {
				showPasswordDialog();
			}
			
		});
		doCheckPsw(0);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_trans_to_store;
	}

	@Override
	protected void onPasswordVerifyed(String password) {
		// Reached once the session password check succeeds, so the transfer starts only after both
		// the field checks and the password.
		doTrasfer(password);
	}

	
	private void doTrasfer(String password){
		// The amount is parsed as a whole number; the input screen is opened with a hint allowing
		// at most seven integer digits.
		final int intMoney = Integer.valueOf(trans_out_account.getText().toString().trim());
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.isTransfering));
		Api.turnToElectricAsync(typeString, intMoney, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
					dismissWaitDialog();
					// Reloads the balance for the same wallet whatever the outcome, so the limit
					// shown is current before the next doCheck.
					loadData(typeString);
					if (result.bSuccess) {
						// Both branches pass false, so confirming the dialog only closes it and
						// the user stays on this screen; only the icon differs.
						showAlertDialot(
								StringUtils.getString(getApplicationContext(), R.string.transfer_msg),
								result.getMessage(), R.drawable.icon_alert_smail, false);
					} else {
						showAlertDialot(
								StringUtils.getString(getApplicationContext(), R.string.transfer_msg),
								result.getMessage(), R.drawable.icon_alert_cry, false);
					}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the result code, not the request code, against the view id passed to redirectTo
		// for the amount field.
		switch (resultCode) {
		case R.id.trans_to_store_trans_val:
			trans_out_account.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

	/**
	 * 验证
	 */
	private boolean doCheck() {
		if (StringUtils.isEmpty(trans_out_account.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.transfer_wd_toast_amount));
			return false;
		}else if (Double.valueOf(trans_out_account.getText().toString().trim()) > Double
				.valueOf(type_account_val.getText().toString().trim())) {// 转账不能大于额度
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.store_transfer_balance_not_enough));
			return false;
		}
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		type_spinner = (Spinner) findViewById(R.id.trans_to_store_account_type_spinner);
		type_account_val = (TextView) findViewById(R.id.trans_to_store_wallet_ye_value);
		wallet_ye_layout = (RelativeLayout) findViewById(R.id.trans_to_store_wallet_ye);
		trans_out_account = (TextView) findViewById(R.id.trans_to_store_trans_val);
		trans_out_account_layout = (RelativeLayout) findViewById(R.id.trans_to_store_trans_layout);
		saveBtn = (Button) findViewById(R.id.trans_to_store_save_btn);
		saveBtn.setOnClickListener(buttonListener);
		trans_out_account_layout.setOnClickListener(buttonListener);
		bindSpinner();
	}

	/**
	 * 账户类型绑定下拉列表
	 */
	private void bindSpinner() {
		type_list = new ArrayList<DicBean>();
		type_list.add(0, new DicBean(StringUtils.getString(getApplicationContext(), R.string.wallet_person_wal), "1"));
		type_list.add(1, new DicBean(StringUtils.getString(getApplicationContext(), R.string.wallet_reward_point), "2"));

		type_adapter = new DicAdapter(TransToStoreActivity.this, type_list);
		type_spinner.setAdapter(type_adapter);

		type_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Every position does the same thing: it takes the chosen item's code and
						// reloads that wallet's balance.
						switch (position) {
						case 0:
							typeString = type_list.get(position).varDicValue;
							loadData(typeString);
							break;
						case 1:
							typeString = type_list.get(position).varDicValue;
							loadData(typeString);
							break;
						default:
							typeString = type_list.get(position).varDicValue;
							loadData(typeString);
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Sets the default to the personal wallet and loads its balance at once, without waiting
		// for the spinner's selection callback.
		typeString = "1";
		loadData(typeString);
	}

	/**
	 * 加载钱包
	 */
	private void loadData(String type) {
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		Api.getUserWageAsync(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				dismissWaitDialog();
				// The wait dialog is dismissed first, but the result is bound only while the
				// activity is still alive.
				if (!isFinishing()) {
					if (result.bSuccess) {
						bindData(result);
					} else {
						UIHelper.doCheckSystem(TransToStoreActivity.this, result);
					}
				}
			}
		}, type);
	}

	/**
	 * 绑定数据
	 */
	private void bindData(Result result) {
		// The balance is shown through the two-decimal formatter; doCheck later reads this text
		// back as its upper limit.
		type_account_val.setText(StringUtils.getTwoFormat(result.wage));
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 返回
			if (v == btn_back) {
				finish();
			}
			if (v == btn_setting) {
			}
			// 输入转出金额
			if (v == trans_out_account_layout) {
				// Opens the numeric input screen with the current amount and the target view id;
				// the entry returns through onActivityResult.
				redirectTo(InputPNActivity.class,
						trans_out_account.getText().toString(),
						R.id.trans_to_store_trans_val, "输入转出金额", "最大七位整数");
			}
			if (v == saveBtn) {
				// Field checks come first; the validator runs only if the amount is present and
				// within the balance.
				if (doCheck())
					validator.validate();
			}

		}
	};
	
	
	private void showAlertDialot(String title,String msg,int drawId,boolean isSuccess){
		final MyAlertDialog  myDialog=new MyAlertDialog(this);
		myDialog.OpenAlert(title, msg, drawId, isSuccess);
		// With isSuccess true, confirming would also finish the activity; otherwise the dialog
		// just closes.
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener(){
			@Override
			public void onEnsureListener(boolean isSucess) {
				if(isSucess){
					myDialog.CloseAlert();
					finish();
				}else{
					myDialog.CloseAlert();
				}
			}
		});
	}
	
}
