/*
 * Screen for moving money from the user's payment wallet into the shop. It loads the shop-center
 * wallet balances and shows the balance for account type "2". The user enters an amount through
 * InputPNActivity. Tapping save runs doCheck and then the saripaar validator, whose success calls
 * showPasswordDialog; onPasswordVerifyed, the override that receives the verified password, starts
 * the transfer on a background task. Each finished transfer reloads the balances and clears the
 * amount. typeString and shopWallet are shared by loading, the spinner listener and the transfer.
 */
package com.velteto.android.oa.activity;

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
import com.velteto.android.emalltone.ui.InputPNActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包转入商城
 */
public class STranToStorePersonActivity extends SessionActivity {

	private Button btn_back, btn_setting, saveBtn;
	private Spinner type_spinner;
	private TextView type_account_val,trans_out_account;
	private RelativeLayout wallet_ye_layout,trans_out_account_layout;
	private List<DicBean> type_list;
	private DicAdapter type_adapter;
	/**
	 * Account type code sent with the transfer; set to "2" when wallet data arrives, and again
	 * from the spinner's chosen item.
	 */
	private String typeString;
	/**
	 * Wallet list from the last successful load with a non-empty list, read to look up the balance
	 * shown for the chosen type.
	 */
	private List<Wallet> shopWallet;
	private Validator validator;

	@Override
	protected void init() {
		initUI();
		// Runs only after doCheck passes, so amount and balance are checked before the password
		// prompt appears.
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener()
		{

			@Override
			public void onValidationSucceeded()
			{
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
	protected void onPasswordVerifyed(String password)
	{

		doTrasfer(password);
	}

	private void doTrasfer(String password)
	{
		// Parsed as an int, so the amount text must be a whole number; on the save path doCheck
		// has already required it to be positive and no greater than the shown balance.
		final int intMoney = Integer.valueOf(trans_out_account.getText().toString().trim());

		showWaitDialog(StringUtils.getString(getApplicationContext(),R.string.isTransfering));
		execute(new MainTask<com.velteto.android.emalltone.task.Result>()
		{
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground()
			{
				// Sends the account type, the current user's id, the whole amount as text and the
				// user's stored operation password.
				return Webservice.TransferEShop_Personal(typeString, getUser_2().getVarUID(),String.valueOf(intMoney),getUser_2().getVarOperatPWD());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result)
			{
				dismissWaitDialog();
				// Balances are reloaded whether the transfer succeeded or failed, so the shown
				// balance matches the server before the next check.
				loadData(); //转出刷新
				if(result.bSuccess)
				{
					// isSuccess is false here, so pressing OK only closes the dialog and the user
					// stays on this screen.
					showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.transfer_msg), result.getMessage(),R.drawable.icon_alert_smail, false);
					trans_out_account.setText(null);
				}else{
					showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.transfer_msg), result.getMessage(),R.drawable.icon_alert_cry, false);
					// The amount is cleared in both branches, so a retry needs a fresh amount.
					trans_out_account.setText(null);
				}
			}

		});
	}

	private void initUI() {
		setTitle("钱包转入电商");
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
	 * 绑定账户类型
	 */
	private void bindSpinner(){
		type_list = new ArrayList<DicBean>();
		// Only one entry, whose value "2" matches the type bindData uses for the first balance
		// display.
		type_list.add(0, new DicBean("支付账户", "2"));
		type_adapter = new DicAdapter(STranToStorePersonActivity.this, type_list);
		type_spinner.setAdapter(type_adapter);
		// Called during initUI, so balances load once at start and again after each transfer.
		loadData();
	}
	/**
	 * 获取商城业务钱包-商城
	 */
	private void loadData(){
		showWaitDialog(StringUtils.getString(getApplicationContext(),R.string.waiting_dialog_loading));
		Api.searchWalletShopCenter(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				// The request may finish after the activity is closing; views are then left
				// untouched.
				if (isFinishing())
					return;
				if (result.isSuccess()) {
					bindData(result);
				}else {
					UIHelper.doCheckSystem(STranToStorePersonActivity.this, result);
				}
			}
		});
	}
	/**
	 * 绑定账户金额
	 */
	private void bindData(com.velteto.android.emalltone.task.Result result){
		// On an empty list, shopWallet and typeString keep their previous values.
		if (!result.shopCenterWalletList.isEmpty() ) {
			shopWallet = result.shopCenterWalletList;
			// This text is what doCheck later parses as the balance limit.
			type_account_val.setText(UIHelper.getTypeMnyWage(shopWallet, 2));
			typeString ="2";
		}
		
		// The listener is set again on each successful load.
		type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Both branches do the same: the chosen entry's varDicValue, e.g. "2", becomes
				// type 2 and that type's balance is shown.
				switch (position) {
				case 0:
					typeString = type_list.get(position).varDicValue; //获取账户类型值
					int type = Integer.valueOf(typeString);
					String value = UIHelper.getTypeMnyWage(shopWallet, type);
					type_account_val.setText(value);
					break;
				default:
					typeString = type_list.get(position).varDicValue; //获取账户类型值
					int types = Integer.valueOf(typeString);
					String values = UIHelper.getTypeMnyWage(shopWallet, types);
					type_account_val.setText(values);
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/*
	 * 单击事件
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btn_back) {
				finish();
			}
			if (v == btn_setting) {
			}
			if (v == trans_out_account_layout) {
				// Opens the number input with the current amount; the layout id is passed so the
				// result can be matched in onActivityResult.
				redirectTo(InputPNActivity.class,trans_out_account.getText().toString(),R.id.trans_to_store_trans_layout,"输入转出金额","最大七位整数");
			}
			if (v == saveBtn) {
				if(doCheck()){
					validator.validate();
				}
			}

		}
	};
	
	/*
	 * PNH确定返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The layout id is matched against resultCode, not requestCode; the entered text returns
		// in the "data" extra.
		switch (resultCode) {
		case R.id.trans_to_store_trans_layout:
			 trans_out_account.setText(data.getStringExtra("data"));
			break;

		default:
			break;
		}
	}
	/*
	 * check
	 */
	private boolean doCheck(){
		boolean check = false;
		// Checks run in order: empty, then not above zero, then above balance. For example, amount
		// "150" with balance "100.50" fails the last check and shows the not-enough toast.
		if (StringUtils.isEmpty(trans_out_account.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(),R.string.transfer_wd_toast_amount));
		}else if(Double.valueOf(trans_out_account.getText().toString().trim()) <= 0){
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(),R.string.transfer_wd_toast_amount));
		}else if(Double.valueOf(trans_out_account.getText().toString().trim()) >Double.valueOf(type_account_val.getText().toString().trim())){
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(),R.string.store_transfer_balance_not_enough));
		}else {
			check = true;
		}
		return check;
	}
	/*
	 * alert dialog
	 */
	private void showAlertDialot(String title,String msg,int drawId,boolean isSuccess){
		// isSuccess decides what OK does: true closes the dialog and finishes the activity, false
		// only closes the dialog.
		final MyAlertDialog myDialog = new MyAlertDialog(this);
		myDialog.OpenAlert(title,msg,  drawId, isSuccess);
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener(){
			@Override
			public void onEnsureListener(boolean isSucess) {
				if (isSucess) {
					myDialog.CloseAlert();
					finish();
				}else {
					myDialog.CloseAlert();
				}
			}
		});
	}

}
