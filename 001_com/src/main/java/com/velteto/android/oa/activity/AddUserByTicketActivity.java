/*
 * Runs a registration form where the logged-in user adds a new member and pays with tickets.
 * init() sets up the UI and then starts async loads: the ticket balance, two dictionary values, a
 * fresh user ID, and the bank, node-position and certificate-type lists. Each tapped row opens an
 * input screen through redirectTo, passing a view id. onActivityResult matches on those same ids
 * and writes the answer into a view or into the address fields. Save goes through a confirm
 * dialog, doCheck(), a password dialog and the Saripaar validator, then doTrasfer() builds a
 * UsersAddForm and posts it. The address fields and two_password are shared between these steps.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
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
import com.velteto.android.emalltone.model.UsersAddForm;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputPNActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.controler.TicketInputControler;
import com.velteto.android.oa.fragment.SculdDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SculdDialogCheck so that agreeing to the phone-number statement leads straight on to
 * phone entry through dialogCheck().
 */
public class AddUserByTicketActivity extends SessionActivity implements SculdDialog.SculdDialogCheck {
	private TextView top_title;
	private Button btn_back;
	private Button btn_setting;
	private RelativeLayout dealer_num_layout, add_friend_user_name_layout,
			add_friend_credit_num_layout, add_friend_service_num_Layout,
			add_friend_net_end_layout, add_friend_saler_num_layout,
			add_friend_net_name_layout, add_friend_open_name_layout,
			add_friend_bank_num_layout, add_friend_open_address_layout,
			add_friend_phone_num_layout, add_friend_nd_phone_layout,
			add_friend_post_code_layout, add_friend_email_layout,
			add_friend_address_layout, add_friend_ds_layout;
	private TextView dealer_num, user_name, credit_num, service_num, net_end,
			saler_num, net_name, open_name, bank_num, open_address, phone_num,
			nd_phone, post_code, user_email, user_address, user_ds;
	private Spinner zjlx, jdwz, khyh;
	private ProgressBar sfz_right, tree_right, bank_right;
	private Button btn_save;
	private CheckBox check_Box;
	private List<DicBean> dicList;
	private DicAdapter dicAdapter;
	private List<DicBean> treeList;
	private DicAdapter treeAdapter;
	private List<DicBean> bankList;
	private DicAdapter bankAdapter;
	/**
	 * The unprefixed province/city/county ids, names and address hold the residence address, and
	 * the B-suffixed set below holds the bank branch address. Both are filled only from the bundle
	 * returned in onActivityResult, and they stay null or 0 until the picker returns. doCheck
	 * requires the county name and the detailed address of each set.
	 */
	private int intProvinceID;
	private String varProvince;
	private int intCityID;
	private String varCity;
	private int intCountyID;
	private String varCounty;
	private String address;
	private int intBProvinceID;
	private String varBProvince;
	private int intBCityID;
	private String varBCity;
	private int intBCountyID;
	private String varBCounty;
	private String addressB;
	/**
	 * Written by the password dialog just before validator.validate(), and read by the validation
	 * listener, which hands it to doTrasfer.
	 */
	private String two_password; // 操作密码

	/**
	 * Read from the logged-in user in initUI and sent as the warehouse id. doCheck blocks
	 * submission while it is empty.
	 */
	private String varStoCode;
	/**
	 * Parsed from the LotteryPar dictionary lookup in getDicPV.
	 */
	private int dicPV;

	private Validator validator; // 验证框架

	@Override
	protected void init() {
		// 注册用户验证初始化
		validator = new Validator(this);
		// This listener runs after validator.validate() is called from the password dialog. On
		// success it compares the entered password with the stored operation password through
		// MainApp, and it submits only on a match; a mismatch just shows a toast and nothing is
		// sent.
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				if (MainApp.getInstance()
						.isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});

		// initUI must come first, because the callbacks started below write into views and into
		// controler, which are all created there. The second lookup in getDicPV calls
		// controler.setTicket and would fail on a null controler.
		initUI();
		loadTicket();
		getDicPV();
		loadDate();
		doCheckPsw(0);
	}

	/**
	 * Wraps the ticketNumber spinner. readTicket() gives the number of tickets chosen for this
	 * registration, and setTicket() receives the per-use limit loaded in getDicPV.
	 */
	TicketInputControler controler;

	/**
	 * Fetches the current user's ticket balance for display. A failed result goes to
	 * UIHelper.doCheckSystem instead.
	 */
	private void loadTicket() {
		Api.GetUserWageByTicket(getUser_2(), new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					setTicket(result);
				} else {
					UIHelper.doCheckSystem(AddUserByTicketActivity.this,
							result);
				}
			}
		});
	}

	/**
	 * Starts two independent dictionary lookups, whose callbacks may arrive in either order. Both
	 * read their value from result.mnyGradePV.
	 */
	private void getDicPV() {
		// 奖券点位
		Api.getDicValueByCEAsync("LotteryPar", "LotteryPar1", new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					// Here the dictionary value is converted to an int. The second lookup below
					// passes its value on as a string.
					dicPV = Integer.parseInt(result.mnyGradePV);
				} else {
					UIHelper.doCheckSystem(AddUserByTicketActivity.this,
							result);
				}

			}
		});
		// 每次使用奖券张数
		Api.getDicValueByCEAsync("RegisterRestrictive",
				"RegisterRestrictiveNumberlimitation", new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						if (result.bSuccess) {
							// The per-use ticket limit is handed to the controler unparsed.
							controler.setTicket(result.mnyGradePV);
						} else {
							UIHelper.doCheckSystem(AddUserByTicketActivity.this,
									result);
						}

					}
				});
	}

	/**
	 * The wage field of the result carries the ticket balance, shown with the 张 unit appended, so
	 * "5" displays as "5张".
	 */
	protected void setTicket(Result result) {
		TextView ticketCount = (TextView) findViewById(R.id.ticketCount);
		ticketCount.setText(String.format("%s张", result.wage));
	}

	// 加载用户数据 数据字典 数据字典
	private void loadDate() {
		// 获取用户编号
		Api.GetUserIDAsync(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					// The same server-issued ID fills both the dealer number and the user name.
					// The user can then replace the name through the name input screen.
					setUserNameAndID(result.strMsg);
				} else {
					UIHelper.doCheckSystem(AddUserByTicketActivity.this,
							result);
				}
			}
		});

		// 获取银行类型
		Api.getDicByListAsync("bankType", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				// The progress bar is hidden first, so it disappears whatever the outcome.
				bank_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					if (result.BankType != null) {
						bankList = result.BankType;
						bankAdapter = new DicAdapter(
								AddUserByTicketActivity.this, bankList);
						khyh.setAdapter(bankAdapter);
					}
				}
			}
		});

		// 获取节点位置
		Api.getDicByListAsync("treePlace", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				tree_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					if (result.TreePlace != null) {
						treeList = result.TreePlace;
						treeAdapter = new DicAdapter(
								AddUserByTicketActivity.this, treeList);
						jdwz.setAdapter(treeAdapter);
					}
				}
			}
		});
		// 获取证件类型
		Api.getDicByListAsync("codeType", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				sfz_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					// The list is rebuilt on every successful load, but the adapter is only set
					// when CodeType is non-null.
					dicList = new ArrayList<DicBean>();
					if (result.CodeType != null) {
						List<DicBean> list = result.CodeType;
						for (int i = 0; i < list.size(); i++) {
							DicBean dicBeanVAR = list.get(i);
							// Only certificate types whose value is "1" are offered. With entries
							// valued "1", "2" and "3", the spinner shows a single item.
							if (dicBeanVAR.varDicValue.equals("1")) {
								dicList.add(dicBeanVAR);
							}
						}

						dicAdapter = new DicAdapter(
								AddUserByTicketActivity.this, dicList);
						zjlx.setAdapter(dicAdapter);
					}
				}
			}
		});
	}

	/**
	 * Called by the initial load and again whenever the dealer-number row is tapped, so each tap
	 * overwrites any name typed earlier.
	 */
	void setUserNameAndID(String newName) {
		dealer_num.setText(newName);
		user_name.setText(newName);
	}

	/**
	 * Binds every row layout to the shared buttonListener and caches the TextViews that the input
	 * screens fill back in. The order between binding and lookup does not matter, because nothing
	 * is clicked until setup finishes.
	 */
	private void initUI() {
		dealer_num_layout = (RelativeLayout) findViewById(R.id.add_friend_dealer_num_layout);
		dealer_num_layout.setOnClickListener(buttonListener);
		dealer_num = (TextView) findViewById(R.id.add_friend_dealer_num);

		add_friend_user_name_layout = (RelativeLayout) findViewById(R.id.add_friend_user_name_layout);
		add_friend_user_name_layout.setOnClickListener(buttonListener);

		add_friend_credit_num_layout = (RelativeLayout) findViewById(R.id.add_friend_credit_num_layout);
		add_friend_credit_num_layout.setOnClickListener(buttonListener);

		add_friend_service_num_Layout = (RelativeLayout) findViewById(R.id.add_friend_service_num_layout);
		add_friend_service_num_Layout.setOnClickListener(buttonListener);

		add_friend_net_end_layout = (RelativeLayout) findViewById(R.id.add_friend_get_net_end_layout);
		add_friend_net_end_layout.setOnClickListener(buttonListener);

		add_friend_saler_num_layout = (RelativeLayout) findViewById(R.id.add_friend_saler_num_layout);
		add_friend_saler_num_layout.setOnClickListener(buttonListener);

		add_friend_net_name_layout = (RelativeLayout) findViewById(R.id.add_friend_net_name_layout);
		add_friend_net_name_layout.setOnClickListener(buttonListener);

		add_friend_open_name_layout = (RelativeLayout) findViewById(R.id.add_friend_open_name_layout);
		add_friend_open_name_layout.setOnClickListener(buttonListener);

		add_friend_bank_num_layout = (RelativeLayout) findViewById(R.id.add_friend_bank_num_layout);
		add_friend_bank_num_layout.setOnClickListener(buttonListener);

		add_friend_open_address_layout = (RelativeLayout) findViewById(R.id.add_friend_open_address_layout);
		add_friend_open_address_layout.setOnClickListener(buttonListener);

		add_friend_phone_num_layout = (RelativeLayout) findViewById(R.id.add_friend_phone_num_layout);
		add_friend_phone_num_layout.setOnClickListener(buttonListener);

		add_friend_nd_phone_layout = (RelativeLayout) findViewById(R.id.add_friend_nd_phone_layout);
		add_friend_nd_phone_layout.setOnClickListener(buttonListener);

		add_friend_post_code_layout = (RelativeLayout) findViewById(R.id.add_friend_post_code_layout);
		add_friend_email_layout = (RelativeLayout) findViewById(R.id.add_friend_email_layout);
		add_friend_email_layout.setOnClickListener(buttonListener);
		add_friend_post_code_layout.setOnClickListener(buttonListener);

		add_friend_address_layout = (RelativeLayout) findViewById(R.id.add_friend_address_layout);
		add_friend_address_layout.setOnClickListener(buttonListener);

		add_friend_ds_layout = (RelativeLayout) findViewById(R.id.add_friend_ds_layout);
		user_ds = (TextView) findViewById(R.id.add_friend_ds);
		add_friend_ds_layout.setOnClickListener(buttonListener);

		user_name = (TextView) findViewById(R.id.add_friend_user_name);
		credit_num = (TextView) findViewById(R.id.add_friend_credit_num);
		service_num = (TextView) findViewById(R.id.add_friend_service_num);
		net_end = (TextView) findViewById(R.id.add_friend_get_net_end);
		saler_num = (TextView) findViewById(R.id.add_friend_saler_num);
		net_name = (TextView) findViewById(R.id.add_friend_net_name);
		open_name = (TextView) findViewById(R.id.add_friend_open_name);
		bank_num = (TextView) findViewById(R.id.add_friend_bank_num);
		open_address = (TextView) findViewById(R.id.add_friend_open_address);
		phone_num = (TextView) findViewById(R.id.add_friend_phone_num);
		nd_phone = (TextView) findViewById(R.id.add_friend_nd_phone);
		post_code = (TextView) findViewById(R.id.add_friend_post_code);
		user_email = (TextView) findViewById(R.id.add_friend_email);
		user_address = (TextView) findViewById(R.id.add_friend_address);
		zjlx = (Spinner) findViewById(R.id.add_friend_credit_type);
		check_Box = (CheckBox) findViewById(R.id.check_Box);
		// Unchecking the box clears any phone number already entered. Checking it does nothing
		// here; the box also becomes checked through dialogCheck after the statement is accepted.
		check_Box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!check_Box.isChecked()) {
					phone_num.setText("");
				}
			}
		});
		jdwz = (Spinner) findViewById(R.id.add_friend_node_pos);
		khyh = (Spinner) findViewById(R.id.add_friend_open_bank);
		btn_save = (Button) findViewById(R.id.add_friend_save_btn);
		btn_save.setOnClickListener(buttonListener);
		sfz_right = (ProgressBar) findViewById(R.id.add_friend_credit_type_right);
		tree_right = (ProgressBar) findViewById(R.id.add_friend_node_pos_right);
		bank_right = (ProgressBar) findViewById(R.id.add_friend_open_bank_right);
		// Read once at setup, so a change to the logged-in user afterwards is not picked up here.
		varStoCode = MainApp.getInstance().getUser_2().getVarStoCode();
		Spinner spinner = (Spinner) findViewById(R.id.ticketNumber);

		controler = new TicketInputControler(this, spinner);

	}

	/**
	 * This activity is passed both as the context and as the check callback, so accepting the
	 * statement calls dialogCheck(). Title, heading and statement text are fixed strings.
	 */
	private void showScludDialog() {
		SculdDialog sculdDialog = new SculdDialog(AddUserByTicketActivity.this,
				AddUserByTicketActivity.this, "同意声明", "手机号真实性声明",
				"为保障账户信息安全，需保证填写的手机号为新伙伴本人真实有效手机号。若使用他人手机号，造成的一切损失将由本人承担。");
		sculdDialog.setSculdDialogCheck(this);
		sculdDialog.showDialog(3);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_add_user_ticket;
	}

	/**
	 * The checks are independent ifs that compare the clicked view by identity. Since the views
	 * are distinct, each click matches one branch. Save opens the registration confirm dialog
	 * (type 2) and does not submit directly.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == btn_back) {
				finish();
			}
			if (v == btn_setting || v == btn_save) {
				showEnsureDialog(
						StringUtils.getString(getApplicationContext(),
								R.string.system_msg),
						StringUtils.getString(getApplicationContext(),
								R.string.dialog_ensure_zhuce), 2);

			}
			// Tapping the dealer row requests a fresh user ID and overwrites both the dealer
			// number and the user name.
			if (v == dealer_num_layout) {
				Api.GetUserIDAsync(new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						if (result.bSuccess) {
							setUserNameAndID(result.strMsg);
						} else {
							UIHelper.doCheckSystem(AddUserByTicketActivity.this,
									result);
						}
					}
				});
			}
			// Each text row opens an input screen. It passes the current text as the initial
			// value, the target view id as the key that onActivityResult switches on, a title, and
			// for some rows a hint.
			if (v == add_friend_user_name_layout) {
				redirectTo(InputPNActivity.class, user_name.getText()
						.toString(), R.id.add_friend_user_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_username),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_hiden_username));
			}
			if (v == add_friend_credit_num_layout) {
				redirectTo(InputYBActivity.class, credit_num.getText()
						.toString(), R.id.add_friend_credit_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_credit_number));
			}
			if (v == add_friend_service_num_Layout) {
				redirectTo(InputYBActivity.class, service_num.getText()
						.toString(), R.id.add_friend_service_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_service_number));
			}
			if (v == add_friend_saler_num_layout) {
				redirectTo(InputYBActivity.class, saler_num.getText()
						.toString(), R.id.add_friend_saler_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_sale_number));
			}
			if (v == add_friend_net_name_layout) {
				redirectTo(InputYBActivity.class, net_name.getText()
						.toString(), R.id.add_friend_net_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_net_name));
			}
			if (v == add_friend_open_name_layout) {
				redirectTo(InputYBActivity.class, open_name.getText()
						.toString(), R.id.add_friend_open_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_open_name));
			}
			if (v == add_friend_bank_num_layout) {
				redirectTo(InputYBActivity.class, bank_num.getText()
						.toString(), R.id.add_friend_bank_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_bank_number));
			}
			// Opens the address manager with the current bank-address values so it starts from the
			// previous choice. The answer comes back under add_friend_open_address.
			if (v == add_friend_open_address_layout) {
				UIHelper.redirectToAddManager(AddUserByTicketActivity.this,
						R.id.add_friend_open_address, varBProvince, varBCity,
						varBCounty, addressB, intBProvinceID, intBCityID,
						intBCountyID);
			}
			// Phone entry is gated by the consent box: when it is unchecked the statement dialog
			// appears instead, and accepting it continues through dialogCheck().
			if (v == add_friend_phone_num_layout) {
				if (check_Box.isChecked()) {
					redirectTo(InputPNActivity.class, phone_num.getText()
							.toString(), R.id.add_friend_phone_num, "输入手机号",
							"注：手机（以数字1开头的11位数字）");
				} else {
					showScludDialog();
				}
			}
			if (v == add_friend_nd_phone_layout) {
				redirectTo(InputPNActivity.class, nd_phone.getText()
						.toString(), R.id.add_friend_nd_phone,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_by_phone_number),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_hiden_phone));

			}
			if (v == add_friend_post_code_layout) {
				redirectTo(InputYBActivity.class, post_code.getText()
						.toString(), R.id.add_friend_post_code,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_code_number));
			}
			if (v == add_friend_email_layout) {
				redirectTo(InputYBActivity.class, user_email.getText()
						.toString(), R.id.add_friend_email,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_email));
			}
			if (v == add_friend_ds_layout) {
				redirectTo(InputYBActivity.class, user_ds.getText().toString(),
						R.id.add_friend_ds, StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_enter_ds));
			}
			if (v == add_friend_address_layout) {
				UIHelper.redirectToAddManager(AddUserByTicketActivity.this,
						R.id.add_friend_address, varProvince, varCity,
						varCounty, address, intProvinceID, intCityID,
						intCountyID);
			}
			// A service number must be entered first. The returned value fills both the net-end
			// and the sales-number fields, so any earlier sales number is replaced.
			if (v == add_friend_net_end_layout) {
				if (StringUtils.isEmpty(service_num.getText().toString().trim())) {
					UIHelper.ToastMessage(getApplicationContext(),
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_enter_service_number));
				} else {
					Api.GetFatherBottomAsync(service_num.getText().toString()
							.trim(), new TaskCallback() {

						@Override
						public void onTaskComplete(Task task, Result result) {
							if (result.bSuccess) {
								net_end.setText(result.strMsg);
								saler_num.setText(result.strMsg);
							} else {
								UIHelper.doCheckSystem(
										AddUserByTicketActivity.this, result);
							}
						}
					});
				}

			}

		}
	};

	/**
	 * Button code 1 stores the password, runs the validator and closes the dialog. Code 2 cancels
	 * with a toast and closes. Code 3 calls reSetOpPwd and leaves this dialog open.
	 */
	private void checkPassword() {
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

			@Override
			public void OnButtonListener(int isYesNo, String password) {
				if (isYesNo == 1) {
					two_password = password;
					validator.validate();
					dialog.CloseDialog();
				} else if (isYesNo == 2) {
					UIHelper.ToastMessage(
							getApplicationContext(),
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				} else if (isYesNo == 3) {
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	/**
	 * Rules are checked in a fixed order, and only the first failure is reported before false is
	 * returned. For example, a form with 0 tickets and every field empty shows only the ticket
	 * prompt. Ticket count comes first, then the logged-in user's branch, team and ID, then the
	 * certificate number, store code and the form fields.
	 */
	private boolean doCheck() {
		boolean isTrasfer = false;
		User users = MainApp.getInstance().getUser_2();
		String varBranch = users.getVarBranch();
		String varTemNo = users.getVarTeamNo();
		String varUserID = users.getVarUserID();

		// A count of 0 or below is refused, so at least one ticket must be chosen.
		if (readTicket() <= 0) {
			UIHelper.ToastMessage(getApplicationContext(), "请输入使用奖券张数");
		} else if (StringUtils.isEmpty(varBranch)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varTemNo)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varTeamNO),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varUserID)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
		} else if ((((DicBean) zjlx.getSelectedItem()).varDicValue
				.equals("1"))
				&& !StringUtils.isIDCard(credit_num.getText().toString().trim())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_cart_number_wrong),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varStoCode)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varStore),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(dealer_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_dealer));
		} else if (StringUtils.isEmpty(user_name.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_username));
		} else if (StringUtils.isEmpty(credit_num.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_card_number));
		} else if (StringUtils
				.isEmpty(service_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_service));
		} else if (StringUtils.isEmpty(saler_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_sale));
		} else if (StringUtils.isEmpty(open_name.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_openName));
		} else if ((open_name.getText().toString().trim().length() < 2)
				| (open_name.getText().toString().trim().length() > 20)) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_name_length));
		} else if (StringUtils.isEmpty(bank_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_bankNumber));
		} else if (StringUtils.isEmpty(varBCounty)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddress));
		} else if (StringUtils.isEmpty(addressB)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddressLocal));
		} else if (addressB.length() < 2 || addressB.length() > 50) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address_length));
		} else if (StringUtils.isEmpty(varCounty)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
		} else if (StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_addressLocal));
		} else if (address.length() < 2 || address.length() > 50) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address_length));
		} else if (StringUtils.isEmpty(phone_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_phone));
		} else {
			isTrasfer = true;
		}
		return isTrasfer;
	}

	/**
	 * The wait dialog is opened only if one is not already showing, which avoids stacking dialogs.
	 * The form is built from the current view texts and address fields, and the ticket count is
	 * read again at the moment of sending.
	 */
	private void doTrasfer(String two_password) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.add_user_registering));
		}
		UsersAddForm uf = new UsersAddForm();
		uf.setVarUserID(dealer_num.getText().toString().trim());
		uf.setVarUserName(user_name.getText().toString().trim());
		uf.setVarNicName(net_name.getText().toString().trim());
		uf.setVarRealName(open_name.getText().toString().trim());

		uf.setChrCodeType(((DicBean) zjlx.getSelectedItem()).varDicValue);
		uf.setVarUserCode(credit_num.getText().toString().trim());
		// The add time is stamped on the client with StringUtils.getDate.
		uf.setDtmAddTime(StringUtils.getDate());
		uf.setIntProvince(intProvinceID);
		uf.setIntCity(intCityID);
		uf.setIntCounty(intCountyID);
		uf.setVarZipCode(post_code.getText().toString().trim());
		uf.setVarUserAddress(address);
		uf.setVarMobile(phone_num.getText().toString().trim());
		uf.setVarTelephone(nd_phone.getText().toString().trim());
		// Fax is always sent as an empty string.
		uf.setVarFax("");
		uf.setVarEmail(user_email.getText().toString().trim());
		uf.setVarFatherName(saler_num.getText().toString().trim());
		uf.setIntTreePlace(getTreePlace()); // 最佳接点位置
		uf.setVarReName(service_num.getText().toString().trim());
		uf.setVarWarehouseID(varStoCode);

		// The selected bank entry supplies both fields: its description as the bank name and its
		// value as the bank type.
		DicBean bank = (DicBean) khyh.getSelectedItem();
		uf.setVarBankName(bank.varDicDesc);
		uf.setVarBankType(bank.varDicValue);
		uf.setIntBankProvince(intBProvinceID);
		uf.setIntBankCity(intBCityID);
		uf.setIntBankCounty(intBCountyID);
		uf.setVarBankAddrees(addressB);
		uf.setVarBankNO(bank_num.getText().toString().trim());
		uf.setVarEBCode(user_ds.getText().toString().trim());
		uf.setVarOperatPWD(two_password);
		// The ticket count travels in the form's public intSale field.
		uf.intSale = readTicket();
		Api.UsersAddByTicket(uf, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				// The wait dialog is dismissed before branching, so it closes on success and on
				// failure alike.
				dismissWaitDialog();
				if (result.bSuccess) {
					showAlert(StringUtils.getString(getApplicationContext(),
							R.string.add_user_register_msg), result.strMsg,
							R.drawable.icon_alert_smail, true);
				} else {
					// When a system status is present, sysStatus "1" and "2" each show a system
					// alert and return early; the two differ only in their first boolean argument.
					// Any other value falls through to the generic failure alert below.
					if (result.SystemStatus != null) {
						if (result.sysStatus.equals("1")) {
							UIHelper.showAlert(AddUserByTicketActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									true, false);
							return;
						} else if (result.sysStatus.equals("2")) {
							UIHelper.showAlert(AddUserByTicketActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									false, false);
							return;
						}
					}
					showAlert(StringUtils.getString(getApplicationContext(),
							R.string.add_user_register_msg), result.strMsg,
							R.drawable.icon_alert_cry, false);
				}

			}
		});
	}

	// 读取奖券
	private int readTicket() {
		// Delegates to the controler, so the value follows the ticketNumber spinner's current
		// selection.
		return controler.readTicket();
	}

	/**
	 * Parses the selected node-position value as an int, so "2" becomes 2.
	 */
	private int getTreePlace() {
		return Integer.valueOf(((DicBean) jdwz.getSelectedItem()).varDicValue);
	}

	/**
	 * Linear search for the first entry whose value equals the decimal string of value. It returns
	 * 0 when none match, so a missing value looks the same as the first item. With values "0",
	 * "1", "2": value 2 gives 2, and value 5 gives 0.
	 */
	private int getPosition(List<DicBean> list, int value) {
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).varDicValue, String.valueOf(value))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 显示EnsureDialog
	 * 
	 * @param title
	 * @param text
	 * @param type
	 *            1,为设置支付密码弹框，2，为注册弹框
	 */
	private void showEnsureDialog(String title, String text, final int type) {
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		ensureDialog.OpenEnsureDialog(title, text);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {

			@Override
			public void onButtonListener(int isYesNo) {
				switch (isYesNo) {
				case 1:
					ensureDialog.CloseEnsureDialog();
					if (type == 1) {
						showEnsureDialog(
								StringUtils.getString(getApplicationContext(),
										R.string.system_msg),
								StringUtils.getString(getApplicationContext(),
										R.string.dialog_ensure_zhuce), 2);

					} else {
						if (doCheck()) {
							checkPassword();
						}
					}
					break;
				case 2:
					ensureDialog.CloseEnsureDialog();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Empty names are not sent. When the server rejects the name, an alert is shown and the
	 * user-name field is cleared, so doCheck will then block submission.
	 */
	private void checkIsUserName(String userName) {
		if (!TextUtils.isEmpty(userName)) {
			Api.isUserNameAsync(userName, new TaskCallback() {
				@Override
				public void onTaskComplete(Task task, Result result) {
					if (!result.bSuccess) {
						showAlert(StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_ts_title), result.strMsg,
								R.drawable.icon_alert_cry, false);
						
						user_name.setText("");
					}
				}
			});
		}
	}

	/**
	 * Runs only when both IDs are non-empty. A failed path check shows an alert but keeps the
	 * entered value.
	 */
	private void checkIsPath(String firUserID, String secUserID) {
		if (!TextUtils.isEmpty(firUserID) && !TextUtils.isEmpty(secUserID)) {
			Api.isPathAsync(firUserID, secUserID, new TaskCallback() {
				@Override
				public void onTaskComplete(Task task, Result result) {
					if (!result.bSuccess) {
						showAlert(StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_ts_title), result.strMsg,
								R.drawable.icon_alert_cry, false);
					}
				}
			});
		}
	}

	/**
	 * Switches on resultCode, not requestCode. The codes are the view ids given to redirectTo or
	 * redirectToAddManager. Text results come in the "data" extra, and address results come in a
	 * "bundle" extra with province, city and county ids and names plus the detail address.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case R.id.add_friend_user_name: {
			user_name.setText(data.getStringExtra("data"));
			checkIsUserName(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_credit_num: {
			credit_num.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_service_num: {
			// The new service number is checked against the logged-in user's ID.
			service_num.setText(data.getStringExtra("data"));
			String userID = MainApp.getInstance().getUser_2()
					.getVarUserID();
			checkIsPath(data.getStringExtra("data"), userID);
		}
			break;
		case R.id.add_friend_saler_num: {
			saler_num.setText(data.getStringExtra("data"));
			// The sales number is checked against the service number currently shown.
			checkIsPath(data.getStringExtra("data"), service_num.getText()
					.toString().trim());
		}
			break;
		case R.id.add_friend_net_name: {
			net_name.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_open_name: {
			open_name.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_bank_num: {
			bank_num.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_open_address: {
			Bundle bundle = data.getBundleExtra("bundle");
			intBProvinceID = bundle.getInt("intProvinceID");
			varBProvince = bundle.getString("varProvince");
			intBCityID = bundle.getInt("intCityID");
			varBCity = bundle.getString("varCity");
			intBCountyID = bundle.getInt("intCountyID");
			varBCounty = bundle.getString("varCounty");
			addressB = bundle.getString("address");

			// The display joins the four parts with no separator: province "A", city "B", county
			// "C" and address "D" show as "ABCD".
			open_address.setText(varBProvince + varBCity + varBCounty
					+ addressB);
		}
			break;
		case R.id.add_friend_phone_num: {
			phone_num.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_nd_phone: {
			nd_phone.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_post_code: {
			post_code.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_email: {
			user_email.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_ds: {
			user_ds.setText(data.getStringExtra("data"));
		}
			break;
		case R.id.add_friend_address: {
			Bundle address_bundle = data.getBundleExtra("bundle");
			intProvinceID = address_bundle.getInt("intProvinceID");
			varProvince = address_bundle.getString("varProvince");
			intCityID = address_bundle.getInt("intCityID");
			varCity = address_bundle.getString("varCity");
			intCountyID = address_bundle.getInt("intCountyID");
			varCounty = address_bundle.getString("varCounty");
			address = address_bundle.getString("address");

			user_address.setText(varProvince + varCity + varCounty + address);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The type argument is ignored. Ticking the box means later taps on the phone row go straight
	 * to the input screen without showing the statement again.
	 */
	@Override
	public void dialogCheck(int type) {
		// 同意手机真实性声明后继续输入手机号
		check_Box.setChecked(true);
		redirectTo(InputPNActivity.class, phone_num.getText().toString(),
				R.id.add_friend_phone_num, "输入手机号", "注：手机（以数字1开头的11位数字）");
	}

}
