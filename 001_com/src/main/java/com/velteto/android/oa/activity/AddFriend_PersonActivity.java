/*
 * Registers a new partner under the signed-in user. It collects identity, bank, address and
 * contact details, plus a goods order held in a GoodFragment, and submits them to a web service.
 * Most fields are filled by tapping a row, which opens an input screen through redirectTo;
 * onActivityResult writes the returned value back into the matching view or, for the two
 * addresses, into the province/city/county fields. On start, loadDate fires async requests that
 * fill the shop number, a generated user id and the certificate-type, node-position and bank
 * dictionaries. Saving runs through confirmation dialogs chosen by checkType, then doCheck, the
 * second-level password dialog, the Validator callback and finally doTrasfer, which builds a
 * UsersAddForm and sends it from a background task.
 */
package com.velteto.android.oa.activity;

import android.content.Context;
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
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.fragment.SculdDialog;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SculdDialog.SculdDialogCheck so that the phone-number statement dialog can call
 * dialogCheck when the user agrees to it.
 */
public class AddFriend_PersonActivity extends SessionActivity implements
		SculdDialog.SculdDialogCheck {
	private RelativeLayout dealer_num_layout; // 经销编号
	private TextView dealer_num; // 经销编号

	private RelativeLayout add_friend_user_name_layout; // 用户名
	private TextView user_name; // 用户名

	private RelativeLayout add_friend_credit_num_layout; // 证件编号
	private TextView credit_num; // 证件编号

	private RelativeLayout add_friend_shop_num_Layout; // 所属店编号
	private TextView shop_num; // 所属店编号


	/**
	 * Service number row; a value entered here is checked against the current user with
	 * checkIsPath, and it must be present before the net end can be fetched.
	 */
	private RelativeLayout add_friend_service_num_Layout;
	private TextView service_num;

	/**
	 * Net end row; its text comes from GetFatherBottomAsync for the service number, and the same
	 * value is copied into saler_num.
	 */
	private RelativeLayout add_friend_net_end_layout;
	private TextView net_end;

	private RelativeLayout add_friend_saler_num_layout; // 介绍人编号
	private TextView saler_num; // 介绍人编号

	private RelativeLayout add_friend_net_name_layout; // 网络昵称
	private TextView net_name; // 网络昵称

	private RelativeLayout add_friend_open_name_layout; // 开户姓名
	private TextView open_name; // 开户姓名

	private RelativeLayout add_friend_bank_num_layout; // 银行账号
	private TextView bank_num; // 银行账号

	private RelativeLayout add_friend_open_address_layout; // 开户地址
	private TextView open_address; // 开户地址

	private RelativeLayout add_friend_phone_num_layout; // 手机号码
	private TextView phone_num; // 手机号码

	private RelativeLayout add_friend_nd_phone_layout; // 联系电话
	private TextView nd_phone; // 联系电话

	private RelativeLayout add_friend_post_code_layout; // 邮政编码
	private TextView post_code; // 邮政编码

	private RelativeLayout add_friend_email_layout; // 电子邮箱
	private TextView user_email; // 电子邮箱

	private RelativeLayout add_friend_address_layout; // 联系地址
	private TextView user_address; // 联系地址

	private Spinner zjlx; // 证件类型
	/**
	 * No adapter is set on this spinner in this class, and its progress bar is hidden as soon as
	 * initUI runs.
	 */
	private Spinner point_spinner;
	private ProgressBar point_right;
	private Spinner jdwz; // 节点位置
	private Spinner khyh; // 开户银行

	private Button btn_save; // 注册

	/**
	 * Holds the password typed into the password dialog until the Validator success callback
	 * compares it and passes it to doTrasfer.
	 */
	private String two_password; // 二级密码

	/**
	 * Each adapter is created only when its dictionary request succeeds, so a spinner whose
	 * request failed keeps no adapter.
	 */
	private DicAdapter dicAdapter;
	private DicAdapter pointAdapter;
	private DicAdapter treeAdapter;
	private DicAdapter bankAdapter;

	/**
	 * Only certificate types whose varDicValue is "1" end up in dicList; see the codeType callback
	 * in loadDate.
	 */
	private List<DicBean> dicList; // 证件类型
	private List<DicBean> treeList; // 节点位置
	private List<DicBean> bankList; // 开户银行

	/**
	 * Rebuilt on every submit in doTrasfer and then read by the background task, so it holds the
	 * values of the most recent submit.
	 */
	private UsersAddForm uf;

	/**
	 * Created in init before any dialog can call validate(); its success listener is the only path
	 * that reaches doTrasfer.
	 */
	private Validator validator;

	private ProgressBar sfz_right; // 证件类型右边
	private ProgressBar tree_right; // 节点位置右边
	private ProgressBar bank_right; // 开户银行右边

	/**
	 * The current user's store code, read once in initUI and sent as the warehouse id of the new
	 * partner.
	 */
	private String varStoCode;

	/**
	 * Supplies the goods order: doCheck rejects an empty order, and doTrasfer reads totals and
	 * item lists from its Caculator.
	 */
	GoodFragment goodFragment;

	/**
	 * Comma-separated quantity lists, replaced wholesale by setCount; checkType reads them to
	 * choose the confirmation dialog, and doTrasfer sends them unchanged as the payment and
	 * integral quantity strings.
	 */
	public StringBuilder pCounts = new StringBuilder();
	public StringBuilder jCounts = new StringBuilder();

	/**
	 * Stands for the phone-number truthfulness statement; unticking it clears the phone number,
	 * and the phone row opens its input only while it is ticked.
	 */
	private CheckBox check_Box; // 手机号真实性声明

	/**
	 * parentId pre-fills the introducer number in initUI, and treePlace preselects the
	 * node-position spinner once its dictionary arrives.
	 */
	public static Intent createIntent(Context context, String parentId,
			int treePlace) {
		Intent intent = new Intent(context, AddFriend_PersonActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("treePlace", treePlace);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so it is looked up by container id instead of being added a second time.
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance(
					"1", getUser_2().isChrIsShop());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager()
					.findFragmentById(R.id.goodFragment);
		}
	}

	@Override
	protected void init() {
		setTitle("新伙伴加入");
		validator = new Validator(this);
		// The listener wraps the password check: validation success alone is not enough, and the
		// stored operation password must also match before the transfer starts.
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					// A mismatched password only shows a toast; the form stays as it is so the
					// user can save again.
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		// initUI must run before loadDate, because the async callbacks write into views and
		// progress bars that initUI looks up.
		initUI();
		loadDate();
		doCheckPsw(0);
	}

	/**
	 * Starts five independent async loads whose callbacks can finish in any order; each one
	 * touches only its own views.
	 */
	private void loadDate() {

		execute(new MainTask<Result>() {

			@Override
			public Result doInBackground() {
				return Webservice.ReadUserAndShopInfo(getUser_2()
						.getVarUserID());
			}

			@Override
			public void postResult(Result result) {
				if (result.bSuccess) {
					// The shop number is overwritten only on success; on failure the field keeps
					// whatever it showed, and the user can type it through its row.
					shop_num.setText(result.strMsg);
				}
			}
		});

		Api.GetUserIDAsync(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					setUserNameAndID(result.strMsg);
				} else {
					UIHelper.doCheckSystem(AddFriend_PersonActivity.this,
							result);
				}
			}
		});

		Api.getDicByListAsync("bankType", new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				// The progress bar is hidden whether or not the request succeeded, so a failure
				// leaves an empty spinner with no spinner animation.
				bank_right.setVisibility(View.GONE);
				if (result.bSuccess && result.BankType != null) {
					bankList = result.BankType;
					bankAdapter = new DicAdapter(AddFriend_PersonActivity.this,
							bankList);
					khyh.setAdapter(bankAdapter);
				}
			}
		});

		Api.getDicByListAsync("treePlace",
				new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						tree_right.setVisibility(View.GONE);
						if (result.bSuccess && result.TreePlace != null) {
							treeList = result.TreePlace;
							treeAdapter = new DicAdapter(
									AddFriend_PersonActivity.this, treeList);
							jdwz.setAdapter(treeAdapter);
							// Selects the entry whose value equals the treePlace extra; with no
							// extra the value 0 is used, and getPosition falls back to index 0
							// when nothing matches.
							jdwz.setSelection(getPosition(treeList, getIntent()
									.getIntExtra("treePlace", 0)));
						}
					}
				});

		Api.getDicByListAsync("codeType",
				new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						sfz_right.setVisibility(View.GONE);
						if (result.bSuccess) {
							// A fresh list is made on every success, but the adapter is set only
							// when CodeType is non-null, so a null list leaves the spinner without
							// an adapter.
							dicList = new ArrayList<DicBean>();
							if (result.CodeType != null) {
								List<DicBean> list = result.CodeType;
								for (int i = 0; i < list.size(); i++) {
									DicBean bean = list.get(i);
									// Keeps only entries whose value is "1". For example, a
									// dictionary with values "1", "2" and "3" shows just the "1"
									// entry, which is also the value that triggers the ID-card
									// format check in doCheck.
									if (bean.varDicValue.equals("1")) {
										dicList.add(bean);
									}
								}
								dicAdapter = new DicAdapter(
										AddFriend_PersonActivity.this, dicList);
								zjlx.setAdapter(dicAdapter);
							}
						}
					}
				});
	}

	/**
	 * The generated id fills both the dealer number and the user name, so both start with the same
	 * value until the user edits the name.
	 */
	void setUserNameAndID(String newName) {
		dealer_num.setText(newName);
		user_name.setText(newName);
	}

	/**
	 * Looks up every row and field and attaches the shared buttonListener to each tappable row.
	 */
	private void initUI() {
		dealer_num_layout = (RelativeLayout) findViewById(R.id.add_friend_dealer_num_layout);
		dealer_num_layout.setOnClickListener(buttonListener);
		dealer_num = (TextView) findViewById(R.id.add_friend_dealer_num);

		add_friend_user_name_layout = (RelativeLayout) findViewById(R.id.add_friend_user_name_layout);
		add_friend_user_name_layout.setOnClickListener(buttonListener);

		add_friend_credit_num_layout = (RelativeLayout) findViewById(R.id.add_friend_credit_num_layout);
		add_friend_credit_num_layout.setOnClickListener(buttonListener);

		add_friend_shop_num_Layout = (RelativeLayout) findViewById(R.id.add_friend_shop_num_layout);
		add_friend_shop_num_Layout.setOnClickListener(buttonListener);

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

		// The fields for this row are declared at the end of the class; its value is sent as the
		// EB code.
		add_friend_ds_layout = (RelativeLayout) findViewById(R.id.add_friend_ds_layout);
		user_ds = (TextView) findViewById(R.id.add_friend_ds);
		add_friend_ds_layout.setOnClickListener(buttonListener);

		user_name = (TextView) findViewById(R.id.add_friend_user_name);
		credit_num = (TextView) findViewById(R.id.add_friend_credit_num);

		service_num = (TextView) findViewById(R.id.add_friend_service_num);
		shop_num = (TextView) findViewById(R.id.add_friend_shop_num);

		net_end = (TextView) findViewById(R.id.add_friend_get_net_end);
		saler_num = (TextView) findViewById(R.id.add_friend_saler_num);
		// Pre-fills the introducer number from the parentId extra given to createIntent.
		saler_num.setText(getIntent().getStringExtra("parentId"));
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
		check_Box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unticking the statement clears any phone number already entered, so a number can
				// only be kept while the statement is accepted.
				if (!check_Box.isChecked())
					phone_num.setText("");
			}
		});

		point_spinner = (Spinner) findViewById(R.id.add_friend_point_type);
		point_right = (ProgressBar) findViewById(R.id.add_friend_point_type_right);
		// Hidden at once, since nothing here loads data into point_spinner.
		point_right.setVisibility(View.GONE);
		jdwz = (Spinner) findViewById(R.id.add_friend_node_pos);
		khyh = (Spinner) findViewById(R.id.add_friend_open_bank);

		btn_save = (Button) findViewById(R.id.add_friend_save_btn);
		btn_save.setOnClickListener(buttonListener);

		sfz_right = (ProgressBar) findViewById(R.id.add_friend_credit_type_right);
		tree_right = (ProgressBar) findViewById(R.id.add_friend_node_pos_right);
		bank_right = (ProgressBar) findViewById(R.id.add_friend_open_bank_right);

		// Read from the app-wide user object rather than getUser_2(), then kept for doTrasfer.
		varStoCode = MainApp.getInstance().getUser_2()
				.getVarStoCode();

		bindShopNameClickAction();
	}

	/**
	 * Tapping the shop-name row looks up the name for the shop number currently shown, on a
	 * background task, and writes it into a view that is local to this method.
	 */
	private void bindShopNameClickAction() {
		RelativeLayout add_friend_shop_name_layout = (RelativeLayout) findViewById(R.id.add_friend_shop_name_layout);
		final TextView shop_name = (TextView) findViewById(R.id.add_friend_shop_name);
		add_friend_shop_name_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				execute(new MainTask<Result>() {

					@Override
					public Result doInBackground() {
						return Api.findUserName(shop_num.getText().toString()
								.trim());
					}

					@Override
					public void postResult(Result result) {
						if (result.bSuccess) {
							shop_name.setText(result.strRealName);
						} else {
							// Any failed lookup shows the fixed "dealer number does not exist"
							// text, whatever the server's message was.
							shop_name.setText("经销商编号不存在");
						}
					}
				});
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.act_sign_up_form_personal;
	}

	/**
	 * Replaces both references rather than copying them, so later changes made by the caller
	 * through those builders show up here too.
	 */
	public void setCount(StringBuilder pCount, StringBuilder jCount) {
		pCounts = pCount;
		jCounts = jCount;
	}

	/**
	 * Returns 1 if any comma-separated number is non-zero, else 0. For example, "0,0,2" gives 1
	 * and "0,0" gives 0. An empty builder gives 0. A single character is parsed directly, and any
	 * longer text goes through split, so "10" splits to one element and gives 1.
	 */
	private int checkIsAll0(StringBuilder str) {
		if (str.toString().length() > 1) {
			String[] p = str.toString().split(",");
			for (String s : p) {
				int pNumber = Integer.parseInt(s);
				if (pNumber != 0) {
					return 1;
				}
			}
		} else if (str.toString().length() == 0) {
			return 0;
		} else {
			int pNumber = Integer.parseInt(str.toString());
			if (pNumber != 0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Chooses which confirmation flow applies. Payment counts only gives "1", integral counts only
	 * gives "2", and both gives "3". When neither holds any non-zero count the result also falls
	 * back to "1".
	 */
	private String checkType() {
		String type;
		if (checkIsAll0(pCounts) > 0 && checkIsAll0(jCounts) == 0) {
			type = "1";
		} else if (checkIsAll0(pCounts) == 0 && checkIsAll0(jCounts) > 0) {
			type = "2";
		} else if (checkIsAll0(pCounts) > 0 && checkIsAll0(jCounts) > 0) {
			type = "3";
		} else {
			type = "1";
		}
		return type;
	}

	private void showScludDialog() {
		// The activity is passed as the context and as the callback, and the callback is set again
		// on the next line; agreeing leads to dialogCheck.
		SculdDialog sculdDialog = new SculdDialog(this, this, "同意声明",
				"手机号真实性声明", "为保障账户信息安全，需保证填写的手机号为新伙伴本人真实有效手机号。若使用他人手机号，造成的一切损失将由本人承担。");
		sculdDialog.setSculdDialogCheck(this);
		sculdDialog.showDialog(3);
	}

	/**
	 * Button index 1 submits, 2 cancels with a toast, and 3 calls reSetOpPwd while leaving the
	 * dialog open.
	 */
	private void checkPassword() {
		final PasswordDialog psdDialog = new PasswordDialog(this);
		psdDialog
				.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

					@Override
					public void OnButtonListener(int index, String password) {
						if (index == 1) {
							// The password is stored before validate() runs, because the
							// validation success callback reads it from the field.
							two_password = password;
							validator.validate();
							psdDialog.CloseDialog();
						} else if (index == 2) {
							UIHelper.ToastMessage(
									getApplicationContext(),
									StringUtils
											.getString(
													getApplicationContext(),
													R.string.add_user_cancel_progress));
							psdDialog.CloseDialog();
						} else if (index == 3) {
							reSetOpPwd();
						}
					}
				});

		psdDialog.OpenDialog();
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure. The goods and current-user
	 * checks show an alert, and the form-field checks show a toast. Returns true only when every
	 * check passes.
	 */
	private boolean doCheck() {
		User user = MainApp.getInstance().getUser_2();
		String branch = user.getVarBranch();
		String teamNo = user.getVarTeamNo();
		String userId_2 = user.getVarUserID();
		if (goodFragment.isEmpty()) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_goods_number),
					R.drawable.icon_alert_cry, false);
			return false;
		} else if (StringUtils.isEmpty(branch)) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
			return false;
		} else if (StringUtils.isEmpty(teamNo)) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varTeamNO),
					R.drawable.icon_alert_cry, false);
			return false;
		} else if (StringUtils.isEmpty(userId_2)) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
			return false;
		} else if (((DicBean) zjlx.getSelectedItem()).varDicValue
				.equals("1")
				&& !StringUtils.isIDCard(credit_num.getText().toString().trim())) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_cart_number_wrong),
					R.drawable.icon_alert_cry, false);
			return false;
		} else if (StringUtils.isEmpty(dealer_num.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_dealer));
			return false;
		} else if (StringUtils.isEmpty(user_name.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_username));
			return false;
		} else if (StringUtils.isEmpty(credit_num.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_card_number));
			return false;
		} else if (StringUtils.isEmpty(service_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils
					.getString(getApplicationContext(),
							R.string.add_user_toast_service));
			return false;
		} else if (StringUtils.isEmpty(saler_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_sale));
			return false;
		} else if (StringUtils.isEmpty(shop_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "所属店编号不能为空");
			return false;
		} else if (StringUtils.isEmpty(open_name.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openName));
			return false;
		} else if ((open_name.getText().toString().trim().length() < 2)
				| (open_name.getText().toString().trim().length() > 20)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_name_length));
			return false;
		} else if (StringUtils.isEmpty(bank_num.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_bankNumber));
			return false;
		} else if (StringUtils.isEmpty(varBCounty)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddress));
			return false;
		} else if (StringUtils.isEmpty(addressB)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddressLocal));
			return false;
		} else if ((addressB.length() < 2) | (addressB.length() > 50)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address_length));
			return false;
		} else if (StringUtils.isEmpty(varCounty)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
			return false;
		} else if (StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_addressLocal));
			return false;
		} else if ((address.length() < 2) | (address.length() > 50)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address_length));
			return false;
		} else if (StringUtils.isEmpty(phone_num.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_phone));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Copies the form into a new UsersAddForm on the UI thread, reading views, the current user,
	 * the address fields and the goods calculator. It then sends the fields positionally from a
	 * background task, so the argument order must keep matching UsersAdd_Personal.
	 */
	private void doTrasfer(String two_password) {
		// The wait dialog is opened only if it is not already showing, so a repeated submit does
		// not stack dialogs.
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.add_user_registering));
		}
		uf = new UsersAddForm();
		uf.setVarBranch(getUser_2().getVarBranch());
		// The shop id uses the current user's UID, while the shop user id a few lines down uses
		// the user id; they are two separate values.
		uf.setVarShopID(getUser_2().getVarUID());
		uf.setVarUserID(dealer_num.getText().toString().trim());
		uf.setVarUserName(user_name.getText().toString().trim());
		uf.setVarNicName(net_name.getText().toString().trim());
		uf.setVarRealName(open_name.getText().toString().trim());

		// The quantity lists are set directly on public fields and are later passed straight
		// through as strings.
		uf.intPaymentQTYS = pCounts.toString();
		uf.intIntegralQTYS = jCounts.toString();

		uf.setVarUserCode(credit_num.getText().toString().trim());
		uf.setDtmAddTime(StringUtils.getDate());

		// Province, city and county ids default to 0 until the contact-address screen returns a
		// bundle.
		uf.setIntProvince(intProvinceID);
		uf.setIntCity(intCityID);
		uf.setIntCounty(intCountyID);

		uf.setChrCodeType(((DicBean) zjlx.getSelectedItem()).varDicValue);
		uf.setVarZipCode(post_code.getText().toString().trim());

		uf.setVarUserAddress(address);
		uf.setVarMobile(phone_num.getText().toString().trim());
		uf.setVarTelephone(nd_phone.getText().toString().trim());
		uf.setVarFax("");

		uf.setVarTeamNO(getUser_2().getVarTeamNo());
		uf.setVarShopUserID(getUser_2().getVarUserID());
		uf.setVarEmail(user_email.getText().toString().trim());
		uf.setVarFatherName(saler_num.getText().toString().trim());
		uf.setIntTreePlace(getTreePlace());
		uf.setVarReName(service_num.getText().toString().trim());
		uf.setVarWarehouseID(varStoCode);

		uf.HomeShopUserID = shop_num.getText().toString().trim();

		GoodFragment.Caculator caculator = goodFragment.getCaculator();
		// The totals are converted from double to text and back with Double.valueOf before being
		// stored.
		uf.setMnyTotalMoney(Double.valueOf("" + caculator.doubleTotalMoney()));
		uf.setMnyTotalPV(Double.valueOf("" + caculator.doubleTotalPV()));
		uf.setVarProductNOs(caculator.varProductNOs());
		uf.setMnyPrices(caculator.mnyPrices());
		uf.setMnyPVs(caculator.mnyPVs());
		uf.setIntQTYS(caculator.intQTYs());
		// The bank name comes from the selected dictionary entry's description and the bank type
		// from its value.
		DicBean bankBean = (DicBean) khyh.getSelectedItem();
		uf.setVarBankName(bankBean.varDicDesc);
		uf.setVarBankType(bankBean.varDicValue);
		uf.setIntBankProvince(intBProvinceID);
		uf.setIntBankCity(intBCityID);
		uf.setIntBankCounty(intBCountyID);

		uf.setVarBankAddrees(addressB);
		uf.setVarBankNO(bank_num.getText().toString().trim());
		uf.setVarEBCode(user_ds.getText().toString().trim());
		uf.setVarOperatPWD(two_password);

		execute(new MainTask<Result>() {

			@Override
			public Result doInBackground() {
				// Each numeric field is turned into text with + "" because the service takes only
				// strings; the bare "" after getVarReName is a fixed empty argument in that slot.
				return Webservice.UsersAdd_Personal(uf.getVarBranch(),
						uf.getVarUserID(), uf.getVarUserName(),
						uf.getVarNicName(), uf.getVarRealName(),
						uf.getChrCodeType(), uf.getVarUserCode(),
						uf.getDtmAddTime(), uf.getIntProvince() + "",
						uf.getIntCity() + "", uf.getIntCounty() + "",
						uf.getVarZipCode(), uf.getVarUserAddress(),
						uf.getVarMobile(), uf.getVarTelephone(),
						uf.getVarFax(), uf.getVarEmail(), uf.getVarTeamNO(),
						uf.getVarShopUserID(), uf.getVarFatherName(),
						uf.getIntTreePlace() + "", uf.getVarReName(), "",
						uf.getMnyTotalMoney() + "", uf.getMnyTotalPV() + "",
						uf.getVarProductNOs(), uf.intPaymentQTYS,
						uf.intIntegralQTYS, uf.getVarBankName(),
						uf.getVarBankType(), uf.getIntBankProvince() + "",
						uf.getIntBankCity() + "",
						uf.getIntBankCounty() + "", uf.getVarBankAddrees(),
						uf.getVarBankNO(), uf.getVarOperatPWD(),
						uf.getVarShopID(), uf.getVarEBCode(),
						uf.HomeShopUserID

				);
			}

			@Override
			public void postResult(Result result) {
				// The wait dialog is closed before any result alert, whether the request succeeded
				// or failed.
				dismissWaitDialog();
				if (result.bSuccess) {

					showAlert(StringUtils.getString(getApplicationContext(),
							R.string.add_user_register_msg), result.strMsg,
							R.drawable.icon_alert_smail, true);
				} else {
					// When SystemStatus is set, a sysStatus of "1" or "2" shows a system alert
					// instead of the registration alert. The two differ only in the fifth boolean
					// argument, and both return early.
					if (result.SystemStatus != null) {
						if (result.sysStatus.equals("1")) {
							UIHelper.showAlert(
									AddFriend_PersonActivity.this,
									StringUtils
											.getString(
													getApplicationContext(),
													R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									true, false);

							return;
						} else if (result.sysStatus.equals("2")) {
							UIHelper.showAlert(
									AddFriend_PersonActivity.this,
									StringUtils
											.getString(
													getApplicationContext(),
													R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									false, false);
							return;
						}
					}
					// Every other failure, including a SystemStatus with another sysStatus, falls
					// through to the plain registration-failed alert.
					showAlert(StringUtils.getString(getApplicationContext(),
							R.string.add_user_register_msg), result.strMsg,
							R.drawable.icon_alert_cry, false);
				}
			}
		});

	}

	/**
	 * Parses the selected node position's value as an int, so a selected entry with a non-numeric
	 * value would throw here.
	 */
	private int getTreePlace() {
		String string = ((DicBean) jdwz.getSelectedItem()).varDicValue;
		return Integer.valueOf(string);
	}

	/**
	 * The reverse of getTreePlace: finds the index whose value text equals place, for example
	 * place 2 matches value "2", and returns 0 when none matches.
	 */
	private int getPosition(List<DicBean> treeList, int place) {
		for (int i = 0; i < treeList.size(); i++) {
			DicBean dicBean = treeList.get(i);
			if (TextUtils.equals(dicBean.varDicValue, String.valueOf(place)))
				return i;
		}
		return 0;
	}

	/**
	 * Type 1 is the first of two confirmations: confirming it opens a second dialog of type 2.
	 * Confirming type 2 runs doCheck and, if that passes, opens the password dialog. Index 2 only
	 * closes the dialog.
	 */
	private void showEnsureDialog(String title, String msg, final int type) {
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		ensureDialog.OpenEnsureDialog(title, msg);
		ensureDialog
				.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {

					@Override
					public void onButtonListener(int index) {
						switch (index) {
						case 1:
							ensureDialog.CloseEnsureDialog();
							if (type == 1) {
								showEnsureDialog(
										StringUtils
												.getString(
														getApplicationContext(),
														R.string.system_msg),
										StringUtils
												.getString(
														getApplicationContext(),
														R.string.dialog_ensure_zhuce),
										2);
							} else {
								if (doCheck())
									checkPassword();
							}
							break;
						case 2:
							ensureDialog.CloseEnsureDialog();
							break;
						}
					}
				});
	}

	/**
	 * Asks the server whether the entered user name is acceptable. A rejection shows the server
	 * message and clears the name so doCheck will block the submit; empty names are not sent.
	 */
	private void checkIsUserName(String userName) {
		if (!TextUtils.isEmpty(userName))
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

	/**
	 * Checks the relation between two user ids only when both are non-empty; a failure only shows
	 * an alert and leaves the entered value in place.
	 */
	private void checkIsPath(String FirUserID, String SecUserID) {
		if (!TextUtils.isEmpty(FirUserID) && !TextUtils.isEmpty(SecUserID)) {
			Api.isPathAsync(FirUserID, SecUserID, new TaskCallback() {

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
	 * A single listener serves every row. It compares the clicked view by identity in a chain of
	 * independent ifs, and each view matches at most one branch.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == btn_save) {
				// Payment-only or empty counts go straight to the final confirmation (type 2); any
				// integral counts add a first dialog (type 1) with a different message.
				String type = checkType();
				if (type.equals("1")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg), StringUtils
									.getString(getApplicationContext(),
											R.string.dialog_ensure_zhuce), 2);
				} else if (type.equals("2")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg), StringUtils
									.getString(getApplicationContext(),
											R.string.new_friend_dialog_news), 1);
				} else if (type.equals("3")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg), StringUtils
									.getString(getApplicationContext(),
											R.string.new_friend_dialog_jpnews),
							1);
				}
			}

			// Tapping the dealer row asks for a new generated id, which replaces both the dealer
			// number and the user name.
			if (v == dealer_num_layout) {
				Api.GetUserIDAsync(new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, Result result) {
						if (result.bSuccess) {
							setUserNameAndID(result.strMsg);
						} else {
							UIHelper.doCheckSystem(
									AddFriend_PersonActivity.this, result);
						}
					}
				});
			}

			if (v == add_friend_user_name_layout) {
				redirectTo(
						InputPNActivity.class,
						user_name.getText().toString(),
						R.id.add_friend_user_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_username),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_hiden_username));
			}

			if (v == add_friend_credit_num_layout) {
				redirectTo(
						InputYBActivity.class,
						credit_num.getText().toString(),
						R.id.add_friend_credit_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_credit_number));
			}

			if (v == add_friend_shop_num_Layout) {
				redirectTo(InputYBActivity.class, shop_num.getText().toString(),
						R.id.add_friend_shop_num,
						"输入所属店编号");
			}

			if (v == add_friend_service_num_Layout) {
				redirectTo(InputYBActivity.class, service_num.getText()
						.toString(), R.id.add_friend_service_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_service_number));
			}

			if (v == add_friend_saler_num_layout) {
				redirectTo(
						InputYBActivity.class,
						saler_num.getText().toString(),
						R.id.add_friend_saler_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_sale_number));
			}
			if (v == add_friend_net_name_layout) {
				redirectTo(
						InputYBActivity.class,
						net_name.getText().toString(),
						R.id.add_friend_net_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_net_name));
			}
			if (v == add_friend_open_name_layout) {
				redirectTo(
						InputYBActivity.class,
						open_name.getText().toString(),
						R.id.add_friend_open_name,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_open_name));
			}
			if (v == add_friend_bank_num_layout) {
				redirectTo(
						InputYBActivity.class,
						bank_num.getText().toString(),
						R.id.add_friend_bank_num,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_bank_number));
			}
			if (v == add_friend_open_address_layout) {
				UIHelper.redirectToAddManager(AddFriend_PersonActivity.this,
						R.id.add_friend_open_address, varBProvince, varBCity,
						varBCounty, addressB, intBProvinceID, intBCityID,
						intBCountyID);
			}
			// The phone input opens only after the truthfulness statement is accepted; otherwise
			// the statement dialog is shown first, and its agreement path is dialogCheck.
			if (v == add_friend_phone_num_layout) {
				if (check_Box.isChecked()) {
					redirectTo(
							InputPNActivity.class,
							phone_num.getText().toString(),
							R.id.add_friend_phone_num,
							"输入手机号",
							"注：手机（以数字1开头的11位数字）");
				} else
					showScludDialog();
			}
			if (v == add_friend_nd_phone_layout) {
				redirectTo(
						InputPNActivity.class,
						nd_phone.getText().toString(),
						R.id.add_friend_nd_phone,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_by_phone_number),
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_hiden_phone));
			}
			if (v == add_friend_post_code_layout) {
				redirectTo(
						InputYBActivity.class,
						post_code.getText().toString(),
						R.id.add_friend_post_code,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_code_number));
			}
			if (v == add_friend_email_layout) {
				redirectTo(
						InputYBActivity.class,
						user_email.getText().toString(),
						R.id.add_friend_email,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_email));
			}
			if (v == add_friend_ds_layout) {
				redirectTo(
						InputYBActivity.class,
						user_ds.getText().toString(),
						R.id.add_friend_ds,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_ds));
			}
			if (v == add_friend_address_layout) {
				UIHelper.redirectToAddManager(AddFriend_PersonActivity.this,
						R.id.add_friend_address, varProvince, varCity,
						varCounty, address, intProvinceID, intCityID,
						intCountyID);
			}
			// The net end can be looked up only after a service number exists, otherwise a toast
			// asks for it. A successful lookup also overwrites the introducer number.
			if (v == add_friend_net_end_layout) {
				if (StringUtils.isEmpty(service_num.getText().toString().trim())) {
					UIHelper.ToastMessage(getApplicationContext(), StringUtils
							.getString(getApplicationContext(),
									R.string.add_user_enter_service_number));
				} else {
					Api.GetFatherBottomAsync(service_num.getText().toString().trim(),
							new TaskCallback() {

								@Override
								public void onTaskComplete(Task task,
										Result result) {
									if (result.bSuccess) {
										net_end.setText(result.strMsg);
										saler_num.setText(result.strMsg);
									} else {
										UIHelper.doCheckSystem(
												AddFriend_PersonActivity.this,
												result);
									}
								}
							});
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch compares resultCode, not requestCode, with the view ids handed to redirectTo,
		// so each branch fills the view whose id came back.
		switch (resultCode) {
		case R.id.add_friend_user_name:
			user_name.setText(data.getStringExtra("data"));
			checkIsUserName(data.getStringExtra("data"));
			break;
		case R.id.add_friend_credit_num:
			credit_num.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_service_num:
			service_num.setText(data.getStringExtra("data"));
			// A new service number is checked against the signed-in user's id.
			String userId = MainApp.getInstance().getUser_2()
					.getVarUserID();
			checkIsPath(data.getStringExtra("data"), userId);
			break;
		case R.id.add_friend_saler_num:
			saler_num.setText(data.getStringExtra("data"));
			// A new introducer number is checked against the service number currently shown; if
			// that is empty, checkIsPath does nothing.
			checkIsPath(data.getStringExtra("data"), service_num.getText().toString().trim());
			break;
		case R.id.add_friend_net_name:
			net_name.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_open_name:
			open_name.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_bank_num:
			bank_num.setText(data.getStringExtra("data"));
			break;
		// The address screens return a bundle holding ids, names and a detail line. The display
		// text joins the names and the detail with no separator, while the ids and parts are kept
		// for doCheck and doTrasfer.
		case R.id.add_friend_open_address:
			Bundle bundle = data.getBundleExtra("bundle");
			intBProvinceID = bundle.getInt("intProvinceID");
			varBProvince = bundle.getString("varProvince");
			intBCityID = bundle.getInt("intCityID");
			varBCity = bundle.getString("varCity");
			intBCountyID = bundle.getInt("intCountyID");
			varBCounty = bundle.getString("varCounty");
			addressB = bundle.getString("address");
			open_address.setText(varBProvince + varBCity + varBCounty
					+ addressB);
			break;
		case R.id.add_friend_phone_num:
			phone_num.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_nd_phone:
			nd_phone.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_post_code:
			post_code.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_email:
			user_email.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_ds:
			user_ds.setText(data.getStringExtra("data"));
			break;
		case R.id.add_friend_address:
			Bundle address_bundle = data.getBundleExtra("bundle");
			intProvinceID = address_bundle.getInt("intProvinceID");
			varProvince = address_bundle.getString("varProvince");
			intCityID = address_bundle.getInt("intCityID");
			varCity = address_bundle.getString("varCity");
			intCountyID = address_bundle.getInt("intCountyID");
			varCounty = address_bundle.getString("varCounty");
			address = address_bundle.getString("address");
			user_address.setText(varProvince + varCity + varCounty + address);
			break;

		case R.id.add_friend_shop_num:
			shop_num.setText(data.getStringExtra("data"));
			break;
		}
	}

	/**
	 * Called when the statement dialog is agreed to: it ticks the checkbox so the phone row is
	 * unlocked, then opens the phone input directly, ignoring type.
	 */
	@Override
	public void dialogCheck(int type) {
		check_Box.setChecked(true);
		redirectTo(
				InputPNActivity.class,
				phone_num.getText().toString(),
				R.id.add_friend_phone_num,
				"输入手机号",
				"注：手机（以数字1开头的11位数字）");
	}

	/**
	 * Address parts returned by the address screen: the B-prefixed set is the bank-opening address
	 * and the other set is the contact address. Both are written only in onActivityResult.
	 */
	private String varBProvince, varBCity, varBCounty, addressB,
			varProvince, varCity, varCounty, address;
	/**
	 * Region ids matching the address names above; as int fields they stay 0 until an address is
	 * picked.
	 */
	private int intBProvinceID, intBCityID, intBCountyID,
			intProvinceID, intCityID, intCountyID;
	/**
	 * Row and text for the EB code, looked up in initUI and sent through setVarEBCode.
	 */
	private RelativeLayout add_friend_ds_layout;
	private TextView user_ds;
}
