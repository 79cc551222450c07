/*
 * Runs a transfer from the current user's wallet to another user's number. The spinner picks the
 * source wallet type, and the amount, recipient number and description are typed in separate input
 * activities. Those activities return through onActivityResult with a result code equal to the id
 * of the field to fill. Saving runs doCheck first, then the saripaar validator, whose success
 * opens the password dialog. Once the password is verified, doTrasfer sends the request on a
 * background task. The wallet list loaded by loadData supplies the balance shown for each spinner
 * choice.
 */
package com.velteto.android.oa.activity;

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
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputPNActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规转账界面
 * 页面：转账页面
 */
public class StoreTransfer_PersonActivity extends SessionActivity {

	/**
	 * On success the validator opens the password dialog; it is only run after doCheck has passed.
	 */
	private Validator validator;
	/**
	 * These text views are static; onDestroy clears them while they still point at this activity's
	 * views.
	 */
	public static TextView store_transfer_out_mny, store_transfer_in_store_num,
			store_transfer_look_owner, store_transfer_description;
	private RelativeLayout store_transfer_out_mny_layout,
			store_transfer_in_store_num_layout,
			store_transfer_look_owner_layout, store_transfer_description_layout;
	private Button store_transfer_btn_save;
	/**
	 * The spinner listener updates this value, but doTrasfer reads the selected spinner item
	 * directly.
	 */
	private String typeString;
	/**
	 * The order of entries matters: bindData's switch maps spinner positions 0 to 3 onto the
	 * wallet type codes 2, 10, 3 and 11 in this same order.
	 */
	private List<DicBean> type_list;
	private Spinner type_spinner;
	@SuppressWarnings("unused")
	private DicAdapter typeAdapter;
	private TextView money;
	/**
	 * Stays null until loadData returns a non-empty wallet list.
	 */
	private List<Wallet> shopWallet;

	@Override
	protected void init() {
		// initUI must come before loadData, because bindData writes into the money view and the
		// spinner that initUI finds.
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
		setTitle("转账申请");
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

		// Only the entries are set here; the selection listener is attached later in bindData,
		// after the wallets have loaded.
		bindSpinnerDate();

	}
    
	/**
	 * 绑定spinner的数据
	 */
	private void bindSpinnerDate() {
		// Each entry pairs a label with the wallet type code that is sent as the transfer type.
		type_list = new ArrayList<DicBean>();
		type_list.add(0, new DicBean("支付账户", "2"));
		type_list.add(1, new DicBean(StringUtils.getString(
				getApplicationContext(), R.string.store_transfer_reward_point), "10"));
		type_list.add(2, new DicBean("支付账户库存", "3"));
		type_list.add(3, new DicBean(StringUtils.getString(
				getApplicationContext(), R.string.store_transfer_reward_point_kc), "11"));
		typeAdapter = new DicAdapter(this, type_list);
		type_spinner.setAdapter(typeAdapter);

	}

	/**
	 * One listener serves every clickable view and tells them apart by identity, so each branch
	 * matches a single field.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 转出金额
			if (v == store_transfer_out_mny_layout) {
				// The current text is passed in for editing, and the field's view id travels along
				// so that onActivityResult can route the returned value back to the right field.
				redirectTo(
						InputPNActivity.class,
						store_transfer_out_mny.getText().toString(),
						R.id.store_transfer_out_mny,
						StringUtils.getString(getApplicationContext(),
								R.string.input_transfer_out_amount),
						StringUtils.getString(getApplicationContext(),
								R.string.transfer_out_amount_format));
			}

			// 转入经销商编号
			if (v == store_transfer_in_store_num_layout) {
				redirectTo(InputYBActivity.class, store_transfer_in_store_num
						.getText().toString(), R.id.store_transfer_in_store_num,
						StringUtils.getString(getApplicationContext(),
								R.string.input_in_store_num));
			}

			// 查看经销商
			if (v == store_transfer_look_owner_layout) {
				// Without a recipient number there is nothing to look up, so the owner field shows
				// a prompt instead.
				if (StringUtils.isEmpty(store_transfer_in_store_num.getText()
						.toString())) {
					store_transfer_look_owner.setText(StringUtils.getString(
							getApplicationContext(),
							R.string.enter_store_number));
				} else {
					loadOwnerName();
				}
			}

			// 转账说明
			if (v == store_transfer_description_layout) {
				redirectTo(InputBZActivity.class,
						store_transfer_description.getText().toString(),
						R.id.store_transfer_description,
						StringUtils.getString(getApplicationContext(),
								R.string.enter_description));
			}

			// 保存
			if (v == store_transfer_btn_save) {

				// validator.validate() runs only after doCheck passes, so the password dialog
				// never opens for an amount or recipient that failed the local checks.
				if (doCheck()) {
					validator.validate();
				}
			}
		}
	};

	/**
	 * 加载数据
	 */
	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));

		Api.searchWalletShopCenter(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result res) {
				// A result that arrives after the activity started finishing is ignored, and that
				// includes dismissing the wait dialog.
				if (!isFinishing()) {
					dismissWaitDialog();
					if (res.isSuccess()) {

						bindData(res);

					} else {
						UIHelper.doCheckSystem(StoreTransfer_PersonActivity.this, res);
					}
				}
			}
		});
	}

	/**
	 * Shows the user's own number, shows the first wallet's balance, and only then attaches the
	 * spinner listener so that the balance can follow the selected wallet type.
	 */
	void bindData(Result res) {
		// 经销商编号
		final TextView userId = (TextView) findViewById(R.id.store_transfer_out_store_num);
		// 文本框显示
		userId.setText(MainApp.getInstance().getUser_2().getVarUserID());

		// 余额
		if (!res.shopCenterWalletList.isEmpty()) {
			shopWallet = res.shopCenterWalletList;
			money.setText(StringUtils.getTwoFormat(shopWallet.get(0).mnyWage));
		}

		type_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@SuppressWarnings("static-access")
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position selects the type code. Choosing position 1 stores "10" and
						// shows the balance of wallet type 10, which doCheck later compares with
						// the amount.
						switch (position) {
						case 0:
							money.setText(UIHelper.getTypeMnyWage(shopWallet, 2));
							typeString = type_list.get(position).varDicValue; // 存储新状态
							break;
						case 1:
							money.setText(UIHelper.getTypeMnyWage(shopWallet, 10));
							typeString = type_list.get(position).varDicValue; // 存储新状态
							break;
						case 2:
							money.setText(UIHelper.getTypeMnyWage(shopWallet, 3));
							typeString = type_list.get(position).varDicValue; // 存储新状态
							break;
						case 3:
							money.setText(UIHelper.getTypeMnyWage(shopWallet, 11));
							typeString = type_list.get(position).varDicValue; // 存储新状态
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
	
	@Override
	protected int getLayout() {
		return R.layout.activity_store_transfer_personal;
	}

	@Override
	protected void onDestroy() {
		// The fields are static, so they are cleared only while they still hold this activity's
		// views; a newer instance that already replaced them keeps its own.
		if (store_transfer_out_mny == findViewById(R.id.store_transfer_out_mny)) {
			store_transfer_out_mny = null;
			store_transfer_in_store_num = null;
			store_transfer_look_owner = null;
			store_transfer_description = null;
		}
		super.onDestroy();
	}

	// 验证交易密码
	@Override
	protected void onPasswordVerifyed(String password) {

		// 执行转账操作
		doTrasfer(password);
	}

	/**
	 * 校验转入的经销商编号是否存在
	 * 
	 * @param userid
	 */
	private void doCheckIsShopID(String userid) {
		// An empty number skips the server check, and doCheck rejects it later.
		if (!TextUtils.isEmpty(userid)) {
			execute(new MainTask<Result>() {

				@Override
				public Result doInBackground() {
					return Webservice.ValidUserExists(getUser_2().getVarUID(), userid);
				}

				@Override
				public void postResult(Result res) {
					// A number the server rejects is cleared, so the empty-recipient check in
					// doCheck will stop the transfer.
					if (!res.bSuccess) {
						store_transfer_in_store_num.setText("");
						showAlertDialot(
								StringUtils.getString(getApplicationContext(),
										R.string.add_user_wrong_title),
								res.strMsg, R.drawable.icon_alert_cry, false);
					}
				}
			});
		}
	}

	private void loadOwnerName() {
		// The number is read at tap time, so the owner shown matches what the field held when the
		// lookup started.
		final String in_store_no = store_transfer_in_store_num.getText()
				.toString();
		Api.findUsernameAsync(in_store_no, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result res) {
				if (!isFinishing()) {
					// A null result is reported the same way as a failed lookup.
					if (res != null) {
						if (res.bSuccess) {
							store_transfer_look_owner.setText(res.strRealName);
						} else {
							store_transfer_look_owner.setText(StringUtils
									.getString(getApplicationContext(),
											R.string.store_num_not_exist));

						}
					} else {
						store_transfer_look_owner.setText(StringUtils
								.getString(getApplicationContext(),
										R.string.store_num_not_exist));
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses resultCode, not requestCode, because the input activities return the
		// target field's view id as the result code; any other code leaves the fields unchanged.
		switch (resultCode) {
		case R.id.store_transfer_in_store_num:
			store_transfer_in_store_num.setText(data.getStringExtra("data"));

			// A new recipient number is checked against the server right away, and an unknown one
			// is cleared.
			doCheckIsShopID(data.getStringExtra("data"));
			break;
		case R.id.store_transfer_description:
			store_transfer_description.setText(data.getStringExtra("data"));
			break;
		case R.id.store_transfer_out_mny:
			store_transfer_out_mny.setText(data.getStringExtra("data"));
			break;
		}
	}

	/**
	 * The checks run in a fixed order and the first failure shows its message. The user's branch,
	 * UID and number are checked first, then the amount's presence and format, then the amount
	 * against the shown balance (150.00 against 100.00 fails), and last the recipient number. Only
	 * if all of them pass does it return true.
	 */
	private boolean doCheck() {
		boolean isSuccess = false;

		// 当前user对象
		User user = MainApp.getInstance().getUser_2();

		// 分公司号
		String varBranch = user.getVarBranch();
		// 转出人的uid
		String tranOutVarUID = user.getVarUID();
		// 转出人的编号
		String tranOutVarUserID = user.getVarUserID();

		if (StringUtils.isEmpty(varBranch)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(tranOutVarUID)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.order_prepared_toast_uid),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(tranOutVarUserID)) {
			showAlertDialot(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(store_transfer_out_mny.getText()
				.toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.transfer_wd_toast_amount));
		} else if (StringUtils.isMoney(store_transfer_out_mny.getText()
				.toString().trim())) {

			if (Double.valueOf(store_transfer_out_mny.getText().toString()
					.trim()) > Double.valueOf(money.getText().toString()
					.trim())) {
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(getApplicationContext(),
								R.string.store_transfer_balance_not_enough));
			} else {
				// The recipient is checked only after the amount has passed both the format and
				// balance checks.
				if (StringUtils.isEmpty(store_transfer_in_store_num.getText()
						.toString().trim())) {
					UIHelper.ToastMessage(getApplicationContext(), "转入经销商编号不能为空");
				} else {
					isSuccess = true;
				}
			}
		} else {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.store_transfer_format_error));
		}

		return isSuccess;
	}

	private void doTrasfer(String varOperatPWD) {
		// All values are read from the fields at send time, after the password was verified.
		final String tranInVarUserID = store_transfer_in_store_num.getText()
				.toString().trim();
		// doCheck has already confirmed this text is a money value; the typed text is sent as is.
		final String mnyText = store_transfer_out_mny.getText().toString().trim();
		final String varDescription = store_transfer_description.getText().toString().trim();
		// The type code comes from the spinner's current item, so it matches what the user sees
		// even if typeString was never set.
		final String type = ((DicBean)type_spinner.getSelectedItem()).varDicValue;
		
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.isTransfering));
		execute(new MainTask<Result>() {

			@Override
			public Result doInBackground() {
				return Webservice.TransferApply_Personal(getUser_2().getVarBranch(),
						tranInVarUserID, getUser_2().getVarUID(),
						getUser_2().getVarUserID(),mnyText, varDescription,varOperatPWD,type);
			}

			@Override
			public void postResult(final Result res) {
				dismissWaitDialog();

				// With true passed as the success flag, confirming the dialog closes the activity.
				if (res.isSuccess()) {
					showAlertDialot(StringUtils.getString(
							getApplicationContext(), R.string.transfer_msg),
							res.getMessage(), R.drawable.icon_alert_smail, true);
				} else {
					// 根据返回的状态码赋予提示信息
					if (res.sysStatus != null) {
						if (res.sysStatus.equals("1")) {
							UIHelper.showAlert(
									StoreTransfer_PersonActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									res.strMsg, R.drawable.icon_alert_cry,
									true, false);
							return;
						} else if (res.sysStatus.equals("2")) {
							UIHelper.showAlert(
									StoreTransfer_PersonActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									res.strMsg, R.drawable.icon_alert_cry,
									false, false);
							return;
						}
					}
					// Any other failure shows the server message in a dialog that closes without
					// leaving the screen, so the user can correct the input and retry.
					showAlertDialot(StringUtils.getString(
							getApplicationContext(), R.string.transfer_msg),
							res.getMessage(), R.drawable.icon_alert_cry,
							false);
				}
			}

		});

	}

	/**
	 * When isSuccess is true, confirming closes the dialog and finishes the activity; when it is
	 * false, confirming only closes the dialog.
	 */
	private void showAlertDialot(final String title, final String msg,
			final int drawId, final boolean isSuccess) {
		final MyAlertDialog myDialog = new MyAlertDialog(this);
		myDialog.OpenAlert(title, msg, drawId, isSuccess);
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				if (isSucess) {
					myDialog.CloseAlert();
					StoreTransfer_PersonActivity.this.finish();
				} else {
					myDialog.CloseAlert();

				}

			}
		});
	}
	
	
}
