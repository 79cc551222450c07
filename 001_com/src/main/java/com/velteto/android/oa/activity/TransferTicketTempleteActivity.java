/*
 * A base screen for transferring tickets from the signed-in member to another member number;
 * subclasses send the transfer in doTrasfer. init binds the views, loads the sender's ticket
 * balance and sets up a Validator. Tapping a row opens an input screen, and its reply is written
 * back in onActivityResult. The save button runs doCheck, then the validator, then
 * showPasswordDialog; onPasswordVerifyed receives the password, builds a Form from the current
 * texts and the user, and hands it to doTrasfer.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputPNActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.webservice.Webservice;

public abstract class TransferTicketTempleteActivity extends SessionActivity {

	/**
	 * Holds one transfer request. Its fields are package-private, so only classes in this package,
	 * such as subclasses implementing doTrasfer, can read them.
	 */
	public static final class Form {

		String varBranch, transTo, transOutUID, tranOutUserID, tranOutTicket,
				varDescription, password;
	}

	/**
	 * These views belong to this instance and are bound in initUI.
	 */
	public TextView store_transfer_out_mny;// 转出的奖券数量

	public TextView store_transfer_in_store_num;// 转入的会员编号

	public TextView store_transfer_look_owner;// 查看会员的姓名

	public TextView store_transfer_description;// 转账说明

	/**
	 * Each branch compares the clicked view by identity with a field set in initUI. The ifs are
	 * independent rather than else-if, but a view matches at most one of them.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == store_transfer_out_mny_layout) {// 输入转出的奖券数量
				redirectTo(InputPNActivity.class, store_transfer_out_mny
						.getText().toString(), R.id.ticket_use, "输入转出奖券数量",
						"最大四位整数");
			}
			if (v == store_transfer_in_store_num_layout) {// 输入转入会员编号
				redirectTo(InputYBActivity.class,
						store_transfer_in_store_num.getText().toString(),
						R.id.store_transfer_in_store_num,
						StringUtils.getString(getApplicationContext(),
								R.string.input_in_store_num));
			}
			if (v == store_transfer_look_owner_layout) {// 查看会员姓名
				// With no recipient number entered, the name row shows a prompt instead of making
				// a lookup.
				if (StringUtils.isEmpty(store_transfer_in_store_num.getText()
						.toString())) {
					store_transfer_look_owner
							.setText(StringUtils.getString(
									getApplicationContext(),
									R.string.enter_store_number));
				} else {
					loadOwnerName();
				}
			}

			if (v == store_transfer_description_layout) {// 输入转账说明
				redirectTo(InputBZActivity.class, store_transfer_description
						.getText().toString(), R.id.store_transfer_description,
						StringUtils.getString(getApplicationContext(),
								R.string.enter_description));
			}
			if (v == store_transfer_btn_save) {// 执行验证操作
				// The manual checks in doCheck run first; the Validator runs only when they all
				// pass, and its success listener opens the password dialog.
				if (doCheck()) {
					validator.validate(); 
				}
			}

		}
	};

	private View store_transfer_out_mny_layout;
	private View store_transfer_in_store_num_layout;
	private View store_transfer_look_owner_layout;
	private View store_transfer_description_layout;
	private Button store_transfer_btn_save;
	private TextView ticketCount;
	private Validator validator;

	@Override
	protected void init() {
		initUI();
		loadTicket();
		
		validator = new Validator(this);
		// The listener must be set before validate is called, or a successful validation would not
		// reach showPasswordDialog.
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				showPasswordDialog();
			}

		});
		doCheckPsw(0);
	}

	private void initUI() {
		store_transfer_out_mny_layout = findViewById(R.id.store_transfer_out_mny_layout);
		store_transfer_out_mny_layout.setOnClickListener(buttonListener);
		store_transfer_in_store_num_layout = findViewById(R.id.store_transfer_in_store_num_layout);
		store_transfer_in_store_num_layout.setOnClickListener(buttonListener);
		store_transfer_look_owner_layout = findViewById(R.id.store_transfer_look_owner_layout);
		store_transfer_look_owner_layout.setOnClickListener(buttonListener);
		store_transfer_description_layout = findViewById(R.id.store_transfer_description_layout);
		ticketCount=(TextView)findViewById(R.id.ticketCount);
		store_transfer_description_layout.setOnClickListener(buttonListener);
		store_transfer_out_mny = (TextView) findViewById(R.id.ticket_use);
		store_transfer_in_store_num = (TextView) findViewById(R.id.store_transfer_in_store_num);
		store_transfer_look_owner = (TextView) findViewById(R.id.store_transfer_look_owner);
		store_transfer_description = (TextView) findViewById(R.id.store_transfer_description);
		store_transfer_btn_save = (Button) findViewById(R.id.store_transfer_save_btn);
		store_transfer_btn_save.setOnClickListener(buttonListener);

		// Subclasses hook in here once every view field is assigned, so they can read or change
		// the views.
		onViewCreated();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_shop_transfer_ticket;
	}

	@Override
	protected void onPasswordVerifyed(String password) {
		Form form = createForm(password);
		doTrasfer(form);
	}

	private Form createForm(String password) {
		Form form = new Form();
		// The sender's branch and ids come from the session user, and only the amount, recipient
		// and description come from the screen.
		form.varBranch = getUser_2().getVarBranch();
		form.transTo = store_transfer_in_store_num.getText().toString().trim();
		form.transOutUID = getUser_2().getVarUID();
		form.tranOutUserID = getUser_2().getVarUserID();
		form.tranOutTicket = store_transfer_out_mny.getText().toString().trim();
		form.varDescription = store_transfer_description.getText().toString()
				.trim();
		form.password = password;
		return form;
	}

	private void loadTicket(){
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		// A wait dialog covers the balance request, and dismissWaitDialog runs on success and on
		// failure alike.
		Api.GetUserWageByTicket(getUser_2(), new TaskCallback() {
			@Override
			public void onTaskComplete(Task e, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					bindData(result);
				} else {
					UIHelper.doCheckSystem(TransferTicketTempleteActivity.this,
							result);
				}
			}
		});
	
	}
	

	void bindData(com.velteto.android.emalltone.task.Result result){
		// 转账人会员编号及现有奖券
		TextView userId=(TextView) findViewById(R.id.store_transfer_out_store_num);
		userId.setText(MainApp.getInstance().getUser_2().getVarUserID());
		
		// The balance is shown as returned in result.wage; doCheck later reads this text to stop
		// transfers larger than the balance.
		ticketCount.setText(result.wage);
	}
	
	private void doCheckIsShopID(final String userId) {
		if (!TextUtils.isEmpty(userId)) {
			// Runs only for a non-empty number. On failure the recipient field is cleared, so the
			// save check for a missing recipient then stops the transfer until a valid number is
			// entered.
			execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
				@Override
				public com.velteto.android.emalltone.task.Result doInBackground() {
					return Webservice.ValidUserExists(getUser_2().getVarUID(),
							userId);// 传输过去的会员编号
				}
				@Override
				public void postResult(com.velteto.android.emalltone.task.Result result) {
					if (!result.bSuccess) {
						store_transfer_in_store_num.setText("");
						showAlertDialot(StringUtils.getString(
								 getApplicationContext(),
								R.string.add_user_wrong_title), result.strMsg,
								R.drawable.icon_alert_cry,false);
					}
				}
			});
		}
	}

	private void loadOwnerName() {
		String in_store_no = store_transfer_in_store_num.getText().toString();

		Api.findUsernameAsync(in_store_no, new TaskCallback() {// 检测转入会员编号是否存在

					@Override
					public void onTaskComplete(Task e, com.velteto.android.emalltone.task.Result result) {
						// The reply may arrive after the screen has begun closing, so views are
						// updated only while it is not finishing; a null result is shown the same
						// way as a failed lookup.
						if (!isFinishing()){
							if (result != null) {
								if (result.bSuccess) {
									store_transfer_look_owner
											.setText(result.strRealName);
								} else {
									store_transfer_look_owner
											.setText(StringUtils.getString(
													getApplicationContext(),
													R.string.store_num_not_exist));
								}
							}else{
								store_transfer_look_owner.setText(StringUtils.getString(
										getApplicationContext(), R.string.store_num_not_exist));
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode, compared with the view ids that buttonListener
		// passed to redirectTo, and each branch reads the new text from the "data" extra. A code
		// of 0, or any other code, changes nothing.
		switch (resultCode) {
		case R.id.ticket_use:
			store_transfer_out_mny.setText(data.getStringExtra("data"));
			break;

		case R.id.store_transfer_in_store_num:
			store_transfer_in_store_num.setText(data.getStringExtra("data"));
			// A newly entered recipient number is checked against the server right away.
			doCheckIsShopID(data.getStringExtra("data"));
			break;
		case R.id.store_transfer_description:
			store_transfer_description.setText(data.getStringExtra("data"));
			break;
		case 0:
			break;
		}
	}

	
	/**
	 * Checks run in a fixed order and stop at the first failure: branch, amount present, amount
	 * above 0, amount within the balance, sender ids, recipient. For example, with a balance of 12
	 * and an entry of 15, the fourth check fails, shows the alert and clears the amount.
	 */
	private boolean doCheck() {
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();// 分公司编号
		String tranOutVarUID = user.getVarUID();// 执行转账的会员编号
		String tranOutVarUserID = user.getVarUserID();// 执行转账的会员编号（再次）
		if (StringUtils.isEmpty(varBranch)) {
			showAlertDialot(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry,false);
			return false;
		}
		
		if (StringUtils.isEmpty(store_transfer_out_mny.getText().toString()
				.trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(
					getApplicationContext(), R.string.transfer_rt_toast_amount));
			return false;
		}
		
		if (StringUtils.toInt(store_transfer_out_mny.getText().toString().trim()) <= 0) {
			UIHelper.ToastMessage(getApplicationContext(), "转出张数必须大于0");
			return false;
		}
		
		if (StringUtils.toInt(store_transfer_out_mny.getText().toString().trim()) > StringUtils.toInt(ticketCount.getText().toString().trim())) {
			showAlertDialot(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					"您剩余的张数不足，请重新输入转出张数!",
					R.drawable.icon_alert_cry,false);
			// Clearing the too-large amount makes the user enter a new one before the next
			// attempt.
			store_transfer_out_mny.setText(null);
			return false;
		}
		
		if (StringUtils.isEmpty(tranOutVarUID)) {
			showAlertDialot(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.order_prepared_toast_uid),
							R.drawable.icon_alert_cry,false);
			return false;
		}
		if (StringUtils.isEmpty(tranOutVarUserID)) {
			showAlertDialot(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry,false);
			return false;
		}
		if (StringUtils.isEmpty(store_transfer_in_store_num.getText().toString()
				.trim())) {
			UIHelper.ToastMessage(getApplicationContext(),"转入专卖店编号不能为空");
			return false;
		}

		return true;
	}

	/**
	 * When isSuccess is true, confirming the dialog also finishes the activity. Every call in this
	 * class passes false, so here confirming only closes the dialog.
	 */
	public void showAlertDialot(String title, String msg, int drawId,boolean isSuccess) {
		final MyAlertDialog myDialog = new MyAlertDialog(this);
		myDialog.OpenAlert(title, msg, drawId,isSuccess);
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

	protected abstract void doTrasfer(Form form);

	protected abstract void onViewCreated();

}
