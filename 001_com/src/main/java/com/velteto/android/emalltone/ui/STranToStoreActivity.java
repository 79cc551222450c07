/*
 * Transfers an amount into the store wallet from the shop center account chosen in a spinner.
 * initUI binds the views and builds a one-entry spinner whose value "2" is the account type, then
 * loadData fetches the shop center wallets. bindData shows that type's balance and keeps the
 * wallet list and selected type in shopWallet and typeString. A save click runs doCheck, then the
 * validator, then the password dialog. After verification, doTrasfer sends typeString and the
 * amount, reloads the wallets and shows the server message.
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
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转入商城钱包
 */
public class STranToStoreActivity extends SessionActivity {
	
	private Spinner type_spinner;
	private Button	btn_back,btn_setting, saveBtn;
	private TextView trans_out_account,type_account_val;
	private RelativeLayout wallet_ye_layout, trans_out_account_layout;
	/**
	 * type_list backs the spinner; each entry's varDicValue is the account type number passed to
	 * getTypeMnyWage and to the transfer API.
	 */
	private List<DicBean> type_list;
	private DicAdapter type_adapter;
	private String typeString;
	private Validator validator;
	/**
	 * Stays null until a load returns a non-empty wallet list; a later load with an empty list
	 * keeps the previous value.
	 */
	private List<Wallet> shopWallet;
	@Override
	protected void init() {
		initUI();
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {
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
		doTrasfer(password);
	}
	
	private void doTrasfer(String password) {
		// The amount must be a whole number for Integer.valueOf, while doCheck compares it as a
		// double.
		int intMoney = Integer.valueOf(trans_out_account.getText().toString().trim());//转账至商城中心
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.isTransfering));
		// typeString is the value set by bindData or the spinner listener; the password is not
		// passed to the API.
		Api.transferEShopAsync(typeString,intMoney, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				// Wallets are reloaded after every transfer, success or failure, so the balance
				// shown matches the server.
				loadData();
				if (result.bSuccess){
					showAlertDialot(StringUtils.getString(
							getApplicationContext(), R.string.transfer_msg),
							result.getMessage(), R.drawable.icon_alert_smail,false);
					trans_out_account.setText(null);
				}else{
					showAlertDialot(StringUtils.getString(
							getApplicationContext(), R.string.transfer_msg),
							result.getMessage(), R.drawable.icon_alert_cry,false);
					trans_out_account.setText(null);
				}
			}
		});
	}

	private void initUI() {
		type_spinner =  (Spinner)findViewById(R.id.trans_to_store_account_type_spinner);
		type_account_val = (TextView)findViewById(R.id.trans_to_store_wallet_ye_value);
		wallet_ye_layout = (RelativeLayout)findViewById(R.id.trans_to_store_wallet_ye);
		trans_out_account  = (TextView)findViewById(R.id.trans_to_store_trans_val);
		trans_out_account_layout = (RelativeLayout)findViewById(R.id.trans_to_store_trans_layout);
		saveBtn = (Button)findViewById(R.id.trans_to_store_save_btn);
		saveBtn.setOnClickListener(buttonListener);
		trans_out_account_layout.setOnClickListener(buttonListener);
		bindSpinner();
	}
	private void bindSpinner(){
		type_list = new ArrayList<DicBean>();
		// Index 0 holds the only entry: its label comes from resources and its value "2" is the
		// same type that bindData selects by default.
		type_list.add(0, new DicBean(StringUtils.getString(getApplicationContext(), R.string.store_payment_account),"2"));
		type_adapter = new DicAdapter(this, type_list);
		type_spinner.setAdapter(type_adapter);
		// Called after the adapter is set, so bindData attaches its listener to a spinner that
		// already has its entry.
		loadData();
	}
	private void loadData(){

		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		Api.searchWalletShopCenter(new TaskCallback() {
			
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// This screen dismisses the wait dialog before returning when it is finishing,
				// which is the same as the ticket screen's order.
				dismissWaitDialog();
				if (isFinishing())
					return;
                if (result.isSuccess()) {
                   bindData(result);
                } else {
                	UIHelper.doCheckSystem(STranToStoreActivity.this,result);
                }
			}
		});
	}
	//绑定数据
	private void bindData(com.velteto.android.emalltone.task.Result result){
		// With an empty list the balance text and typeString are left as they were, but the
		// listener below is still attached.
		if(!result.shopCenterWalletList.isEmpty()){
			shopWallet=result.shopCenterWalletList;
			type_account_val.setText(UIHelper.getTypeMnyWage(shopWallet,2));
			typeString="2";
		}
		// setOnItemSelectedListener replaces the earlier listener, so the reloads after each
		// transfer don't stack listeners.
		type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									    int position, long id) {
				int type=0;
				// Both branches do the same work: read the entry's value, so "2" becomes type 2,
				// then show that type's balance from shopWallet.
				switch (position) {
				case 0:
					typeString=type_list.get(position).varDicValue;
					type=Integer.valueOf(typeString);
					type_account_val.setText(UIHelper.getTypeMnyWage(shopWallet,type));
					break;

				default:
					typeString=type_list.get(position).varDicValue;
					type=Integer.valueOf(typeString);
					type_account_val.setText(UIHelper.getTypeMnyWage(shopWallet,type));
					break;
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Like the ticket screen, this checks that the amount is above zero. It rejects
	 * an empty or non-positive amount and an amount larger than the displayed balance, for example 500 against
	 * 300.
	 */
	private boolean doCheck() {
		boolean valid = false;
		// Empty and non-positive amounts both show transfer_wd_toast_amount; an amount above the
		// balance shows store_transfer_balance_not_enough and leaves the typed amount in place.
		if (StringUtils.isEmpty(trans_out_account.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.transfer_wd_toast_amount));
		} else if (Double.valueOf(trans_out_account.getText().toString().trim()) <= 0) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.transfer_wd_toast_amount));
		} else if (Double.valueOf(trans_out_account.getText().toString().trim()) > Double
				.valueOf(type_account_val.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.store_transfer_balance_not_enough));
		
		} else {
			valid = true;
		}
		return valid;
	}
	
	
	// 按钮监听事件
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回按钮事件
			if (v == btn_back) {
				finish();
			}
			if (v == btn_setting) {

			}
			if (v == trans_out_account_layout) {
				// Passes the current amount and this layout's id; onActivityResult matches the
				// same id as resultCode.
				redirectTo(InputPNActivity.class,
						trans_out_account.getText().toString(),
						R.id.trans_to_store_trans_layout,"输入转出金额","最大七位整数");
		}
		if (v == saveBtn) {
			// doCheck must pass before validation, so the password dialog only opens for an amount
			// within the balance.
			if (doCheck()){
				validator.validate();
			}
		}
	}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keyed on resultCode equal to the layout id given to redirectTo; only that case copies
		// the returned "data" extra into the amount field.
		switch (resultCode) {
		case R.id.trans_to_store_trans_layout:
			trans_out_account.setText(data.getStringExtra("data"));
			break;
		}
	}
	/**
	 * 提示alert内容
	 */
	private void showAlertDialot(String string, String content, int drawId, boolean isSuccess) {
		// Every call here passes false as isSuccess; the activity finishes only if the dialog
		// reports true, otherwise the dialog just closes.
		final MyAlertDialog myDialog = new MyAlertDialog(
				STranToStoreActivity.this);
		// 启动自定义的alertdialog
		myDialog.OpenAlert(string, content, drawId, isSuccess);
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				if (isSucess) {// 确定
					myDialog.CloseAlert();
					finish();
				} else {
					myDialog.CloseAlert();
				}
			}
		});
	}
}
