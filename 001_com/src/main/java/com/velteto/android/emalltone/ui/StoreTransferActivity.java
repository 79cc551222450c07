/*
 * Collects a transfer from the signed-in user's store to another store number, with an amount, a
 * recipient number, an optional note and a wallet type picked from a spinner. init lays out the
 * views, loads the store's wallet balances and sets up the form validator. Each row opens an input
 * screen, and its result comes back through onActivityResult, which uses the row's view id to pick
 * the field. Saving runs doCheck, then the validator, then a password dialog, and the verified
 * password is sent with the transfer request. The four public static TextViews are shared across
 * instances of this activity, and onDestroy clears them.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

public class StoreTransferActivity extends SessionActivity{

	/**
	 * These row layouts are only tap targets; the matching TextViews below hold the values the
	 * user entered.
	 */
	private RelativeLayout store_transfer_out_mny_layout;
	private RelativeLayout store_transfer_in_store_num_layout;
	private RelativeLayout store_transfer_look_owner_layout;
	private RelativeLayout store_transfer_description_layout;
	private Spinner type_spinner;
	/**
	 * Static, so every instance of this activity shares these four views; onDestroy nulls them
	 * only when they still point at this instance's views.
	 */
	public static TextView store_transfer_out_mny;
	public static TextView store_transfer_in_store_num;
	public static TextView store_transfer_look_owner;
	public static TextView store_transfer_description;
	private Button store_transfer_btn_save;
	/**
	 * Shows the balance of the selected wallet type; doCheck parses this text to test whether the
	 * amount is too large.
	 */
	private TextView money;

	private List<DicBean> type_list;
	private DicAdapter typeAdapter;
	/**
	 * Set by bindData only when the server returns a non-empty wallet list.
	 */
	private List<Wallet> shopWallet;
	private String typeString;
	private Validator validator;
	private String two_password;

	/**
	 * One listener serves every tap target, and each branch picks its target by comparing view
	 * identity.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == store_transfer_out_mny_layout) {
				// redirectTo gets the current text, the view id that comes back as the result code
				// in onActivityResult, a prompt and a format hint.
				redirectTo(InputPNActivity.class,
						store_transfer_out_mny.getText().toString(),
						R.id.store_transfer_out_mny,
						StringUtils.getString(getApplicationContext(),
								R.string.input_transfer_out_amount),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_out_amount_format));
			}

			if (v == store_transfer_in_store_num_layout) {
				redirectTo(InputYBActivity.class,
						store_transfer_in_store_num.getText().toString(),
						R.id.store_transfer_in_store_num, "请输入经销商编号");
			}

			if (v == store_transfer_look_owner_layout) {
				// With no recipient number yet, the owner field shows a prompt instead, and no
				// lookup is started.
				if (StringUtils.isEmpty(store_transfer_in_store_num.getText().toString())) {
					store_transfer_look_owner.setText(StringUtils.getString(getApplicationContext(), R.string.enter_store_number));
					return;
				}else {
					loadOwnerName();
				}
			}
			
			if (v == store_transfer_description_layout) {
				redirectTo(InputBZActivity.class, store_transfer_description
						.getText().toString(),
						R.id.store_transfer_description, StringUtils
								.getString(getApplicationContext(),
										R.string.enter_description)); 
			}
			
			if (v == store_transfer_btn_save) {
				// doCheck runs the hand-written checks first; the validator runs only if they all
				// pass, and its success opens the password dialog.
				if (doCheck()) {
					validator.validate();
				}
			}
		}
	};

	@Override
	protected void init() {
		// initUI must run before loadData, because bindData writes to money and type_spinner once
		// the wallet list arrives.
		initUI();
		loadData();

		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {
			@Override
			public void onValidationSucceeded() {
				showPasswordDialog();
			}
		});
		doCheckPsw(0);
	}

	private void initUI() {
		store_transfer_out_mny_layout = (RelativeLayout) findViewById(R.id.store_transfer_out_mny_layout);
		store_transfer_out_mny_layout.setOnClickListener(buttonListener);

		store_transfer_in_store_num_layout = (RelativeLayout) findViewById(R.id.store_transfer_in_store_num_layout);
		store_transfer_in_store_num_layout.setOnClickListener(buttonListener);

		store_transfer_look_owner_layout = (RelativeLayout) findViewById(R.id.store_transfer_look_owner_layout);
		store_transfer_look_owner_layout.setOnClickListener(buttonListener);
		
		store_transfer_description_layout = (RelativeLayout) findViewById(R.id.store_transfer_description_layout);
		store_transfer_description_layout.setOnClickListener(buttonListener);

		store_transfer_out_mny = (TextView) findViewById(R.id.store_transfer_out_mny);
		store_transfer_in_store_num = (TextView) findViewById(R.id.store_transfer_in_store_num);
		store_transfer_look_owner = (TextView) findViewById(R.id.store_transfer_look_owner);
		store_transfer_description = (TextView) findViewById(R.id.store_transfer_description);

		store_transfer_btn_save = (Button) findViewById(R.id.store_transfer_save_btn);
		store_transfer_btn_save.setOnClickListener(buttonListener);
		money = (TextView) findViewById(R.id.store_transfer_payment_balance);
		type_spinner = (Spinner) findViewById(R.id.store_transfer_type_spinner);
		bindSpinnerDate();
	}

	/**
	 * The order of entries matters: onItemSelected switches on position and passes the code that
	 * sits at that same index here.
	 */
	private void bindSpinnerDate() {
		type_list = new ArrayList<DicBean>();
		type_list.add(0, new DicBean(StringUtils.getString(getApplicationContext(), R.string.store_payment_account), "2"));
		type_list.add(1, new DicBean(StringUtils.getString(getApplicationContext(), R.string.store_transfer_reward_point), "10"));
		type_list.add(2, new DicBean(StringUtils.getString(getApplicationContext(), R.string.store_payment_account_kc), "3"));
		type_list.add(3, new DicBean(StringUtils.getString(getApplicationContext(), R.string.store_transfer_reward_point_kc), "11"));
		typeAdapter = new DicAdapter(StoreTransferActivity.this, type_list);
		type_spinner.setAdapter(typeAdapter);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_store_transfer;
	}

	@Override
	protected void onDestroy() {
		// Release the shared view references only if they still belong to this instance.
		if (store_transfer_out_mny != null
				&& store_transfer_out_mny == findViewById(R.id.store_transfer_out_mny)) {
			store_transfer_out_mny = null;
			store_transfer_in_store_num = null;
			store_transfer_look_owner = null;
			store_transfer_description = null;
		}
		super.onDestroy();
	}

	/**
	 * Called once the password dialog's input is verified; the password goes straight into the
	 * transfer request.
	 */
	@Override
	protected void onPasswordVerifyed(String password) {
		doTrasfer(password);
	}

	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		// The wait dialog is dismissed only if the activity is not finishing when the callback
		// arrives.
		Api.searchWalletShopCenter(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result data) {
				if (!isFinishing()) {
					dismissWaitDialog();
					if (data.isSuccess()) {
						bindData(data);
					} else {
						UIHelper.doCheckSystem(StoreTransferActivity.this,
								data);
					}
				}
			}
		});
	}

	/**
	 * Fills the sending store number from the current user and shows the first wallet's mnyWage as
	 * the starting balance before any type is chosen.
	 */
	void bindData(com.velteto.android.emalltone.task.Result data) {
		TextView userId = (TextView) findViewById(R.id.store_transfer_out_store_num);
		userId.setText(MainApp.getInstance().getUser_2().getVarUserID());
		if (!data.shopCenterWalletList.isEmpty()) {
			shopWallet = data.shopCenterWalletList;
			money.setText(StringUtils.getTwoFormat(shopWallet.get(0).mnyWage));
		}

		// The spinner listener is attached only after the wallet list has loaded, so each balance
		// lookup uses the list just stored in shopWallet.
		type_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Each case passes the same code as the entry at that index, e.g. position
						// 2 passes 3 and sets typeString to "3", the value of type_list entry 2.
						switch (position) {
						case 0:
							money.setText(UIHelper.getTypeMnyWage(shopWallet,
									2));
							typeString = type_list.get(position).varDicValue;
							break;
						case 1:
							money.setText(UIHelper.getTypeMnyWage(shopWallet,
									10));
							typeString = type_list.get(position).varDicValue;
							break;
						case 2:
							money.setText(UIHelper.getTypeMnyWage(shopWallet,
									3));
							typeString = type_list.get(position).varDicValue;
							break;
						case 3:
							money.setText(UIHelper.getTypeMnyWage(shopWallet,
									11));
							typeString = type_list.get(position).varDicValue;
							break;
						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * Runs after a new recipient number comes back from its input screen; an empty number is
	 * skipped, and a failed check clears the field and shows the server's message.
	 */
	private void doCheckIsShopID(final String userId) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// The background call sends the current user's UID together with the entered
				// number.
				return Webservice.ValidUserExists(getUser_2().getVarUID(),
						userId);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				if (!isFinishing() && !result.bSuccess) {
					store_transfer_in_store_num.setText("");
					showAlertDialot(
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_wrong_title),
							result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	/**
	 * Shows the recipient's real name when the lookup succeeds; a failed or null result shows the
	 * store-not-exist message instead.
	 */
	private void loadOwnerName() {
		String in_store_no = store_transfer_in_store_num.getText().toString();
		Api.findUsernameAsync(in_store_no, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result data) {
				if (!isFinishing()) {
					if (data != null) {
						if (data.bSuccess) {
							store_transfer_look_owner.setText(data.strRealName);
						} else {
							store_transfer_look_owner.setText(StringUtils.getString(getApplicationContext(), R.string.store_num_not_exist));
						}
					}else {
						store_transfer_look_owner.setText(StringUtils.getString(getApplicationContext(), R.string.store_num_not_exist));
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses the result code, not the request code, because the input screens return
		// the field's view id as the result code. A cancelled return carries RESULT_CANCELED,
		// which matches no id, so data is not read in that case.
		switch (resultCode) {
		case R.id.store_transfer_in_store_num:
			store_transfer_in_store_num.setText(data.getStringExtra("data"));
			// The number is shown first and then checked in the background; a failed check blanks
			// it again.
			doCheckIsShopID(data.getStringExtra("data"));
			break;
		case R.id.store_transfer_description:
			store_transfer_description.setText(data.getStringExtra("data"));
			break;
		case R.id.store_transfer_out_mny:
			store_transfer_out_mny.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and the first failure wins. Problems with the user's profile show an
	 * alert dialog, and problems with the form show a toast. Returns true only if every check
	 * passes.
	 */
	private boolean doCheck() {
		boolean isCheck = false;
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();
		String tranOutVarUID = user.getVarUID();
		String tranOutVarUserID = user.getVarUserID();

		if (StringUtils.isEmpty(varBranch)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(),R.string.add_user_toast_bm), R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(tranOutVarUID)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.add_user_wrong_title), StringUtils.getString(
				getApplicationContext(),R.string.order_prepared_toast_uid), R.drawable.icon_alert_cry, false );
		} else if (StringUtils.isEmpty(tranOutVarUserID)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.add_user_wrong_title), StringUtils.getString(
							getApplicationContext(), R.string.add_user_toast_varUserID), R.drawable.icon_alert_cry, false);
		}else if (StringUtils.isEmpty(store_transfer_out_mny.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.transfer_wd_toast_amount));
		} else if (!StringUtils.isMoney(store_transfer_out_mny.getText()
				.toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.store_transfer_format_error));
		} else if (Double
				.valueOf(store_transfer_out_mny.getText().toString().trim()) > Double
				.valueOf(money.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.store_transfer_balance_not_enough));

		}else if (StringUtils.isEmpty(store_transfer_in_store_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "转入专卖店编号不能为空");
		}else {
			isCheck = true;
		}
		return isCheck;
	}

	/**
	 * Reads the type from the spinner's selected item directly rather than from typeString.
	 */
	private void doTrasfer(final String varOperatPWD) {
		String tranInVarUserID = store_transfer_in_store_num.getText().toString().trim();
		// Parsing here relies on doCheck having passed isMoney on the same trimmed text.
		double mnyMoney = Double.valueOf(store_transfer_out_mny.getText().toString().trim());
		String varDescription = store_transfer_description.getText().toString().trim();
		String type = ((DicBean) type_spinner.getSelectedItem()).varDicValue;
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.isTransfering));
		// The verified password is sent as the operation password together with the amount,
		// recipient, note and type code.
		Api.TransferApplyAsync(tranInVarUserID, mnyMoney, varDescription,varOperatPWD, type, new TaskCallback() {
					@Override
					public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result data) {
						dismissWaitDialog();
						if (data.isSuccess()) {
							// Passing true means confirming the dialog also finishes the activity.
							showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.transfer_msg),data.getMessage(),R.drawable.icon_alert_smail, true);
						} else {
							// sysStatus "1" and "2" both go to UIHelper.showAlert and differ only
							// in the fifth argument; any other value, or null, falls back to the
							// local dialog, which stays on this screen.
							if(data.sysStatus != null){
								if(data.sysStatus.equals("1")){
									UIHelper.showAlert(StoreTransferActivity.this,StringUtils.getString(getApplicationContext(),
											R.string.system_msg), data.strMsg, R.drawable.icon_alert_cry, true,false);
								}else if(data.sysStatus.equals("2")){
									UIHelper.showAlert(StoreTransferActivity.this,StringUtils.getString(getApplicationContext(),
											R.string.system_msg), data.strMsg, R.drawable.icon_alert_cry, false,false);
								}else{
									showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.transfer_msg),data.getMessage(),R.drawable.icon_alert_cry, false);
								}
							}else{
								showAlertDialot(StringUtils.getString(getApplicationContext(),R.string.transfer_msg),data.getMessage(),R.drawable.icon_alert_cry, false);
							}
						}
					}
				});
	}
	
	/**
	 * The isSuccess flag travels through MyAlertDialog and comes back in onEnsureListener. On
	 * true, confirming closes the dialog and finishes the activity; on false, it only closes the
	 * dialog.
	 */
	private void showAlertDialot(String title ,String msg,int drawId , final boolean isSuccess){
		final MyAlertDialog myDialog = new MyAlertDialog(this);
		myDialog.OpenAlert(title, msg, drawId, isSuccess);
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				if (isSucess) {
					myDialog.CloseAlert();
					finish();
				} else {
					myDialog.CloseAlert();
				}
			}
		});
	}
}
