/*
 * Registers a new member beneath the logged-in user. It collects identity, bank, address and
 * contact details, plus a goods order held in a GoodFragment. Each form row opens an input or
 * address screen, and the returned value comes back through onActivityResult, matched on the row's
 * view id. The bank, tree-place and ID-type spinners are filled by asynchronous dictionary
 * requests. Saving runs checkType, then one or two confirmation dialogs, then doCheck, then the
 * operating-password dialog and the validator, and finally doTrasfer, which builds a UsersAddForm
 * and posts it. The area IDs, the address strings, two_password and the pCounts and jCounts
 * builders are shared fields that these steps fill in and read in that order.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SculdDialogCheck so that the phone-number consent dialog can call dialogCheck back
 * once the user agrees.
 */
public class AddFriendActivity extends SessionActivity implements
		SculdDialog.SculdDialogCheck {

	/**
	 * parentId becomes the initial text of saler_num in initUI. treePlace is used to preselect
	 * jdwz once the tree dictionary arrives; a missing extra reads as 0, and getPosition then
	 * falls back to the first entry if no value matches.
	 */
	public static Intent createIntent(Context context,String parentId,int treePlace) {
		Intent intent = new Intent(context, AddFriendActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("treePlace", treePlace);
		return intent;
	}

	/**
	 * Set from the password dialog just before validator.validate(), and read back by the
	 * validation listener and doTrasfer.
	 */
	private String two_password;
	private Spinner point_spinner;

	/**
	 * Area IDs for the member's own address, filled from the address picker result. They stay at
	 * the int default of 0 until the picker returns.
	 */
	private int intProvinceID;
	private int intCityID;
	private int intCountyID;
	/**
	 * The same area IDs for the bank account's opening address, kept apart from the member's
	 * address and sent as the bank province, city and county.
	 */
	private int intBProvinceID;
	private int intBCityID;
	private int intBCountyID;
	/**
	 * Area names are used only for display and to reopen the address picker prefilled. doCheck
	 * tests only the county names (varCounty and varBCounty) for emptiness.
	 */
	private String varProvince;
	private String varCity;
	private String varCounty;
	private String varBProvince;
	private String varBCity;
	private String varBCounty;
	/**
	 * Free-text detail lines for the two addresses. doCheck requires each to be 2 to 50 characters
	 * long.
	 */
	private String address;
	private String addressB;
	/**
	 * Warehouse code read from the current user in initUI. doCheck rejects submission when it is
	 * empty.
	 */
	private String varStoCode;

	/**
	 * Lists kept from the dictionary responses; each stays null until its request succeeds with a
	 * non-null list.
	 */
	private List<DicBean> bankList;
	private List<DicBean> treeList;
	private List<DicBean> dicList;

	private DicAdapter bankAdapter;
	private DicAdapter treeAdapter;
	private DicAdapter dicAdapter;
	private DicAdapter pointAdapter;

	/**
	 * Spinner whose selected DicBean value getTreePlace parses into the tree position.
	 */
	private Spinner jdwz;

	/**
	 * ID-type spinner, filled only with the code types whose varDicValue is "1".
	 */
	private Spinner zjlx;

	/**
	 * Bank spinner. Its selected item supplies both the bank name and the bank type in doTrasfer.
	 */
	private Spinner khyh;

	/**
	 * Consent box for the phone number. Tapping the phone row while it is unchecked shows the
	 * consent dialog instead of the input screen.
	 */
	private CheckBox check_Box;

	private Validator validator;

	private Button btn_save;

	private TextView dealer_num;

	private TextView user_name;

	private TextView credit_num;

	private TextView service_num;

	private TextView net_end;

	private TextView saler_num;

	private TextView net_name;

	private TextView open_name;

	private TextView bank_num;

	private TextView open_address;

	private TextView phone_num;

	private TextView nd_phone;

	private TextView user_ds;

	private TextView post_code;

	private TextView user_email;

	/**
	 * Spinner spinners' loading indicators; each is hidden when its own dictionary request
	 * completes, whether or not it succeeded.
	 */
	private ProgressBar point_right;

	private ProgressBar bank_right;

	private ProgressBar tree_right;

	private ProgressBar sfz_right;

	private TextView user_address;

	private RelativeLayout dealer_num_layout;

	private RelativeLayout add_friend_user_name_layout;

	private RelativeLayout add_friend_credit_num_layout;

	private RelativeLayout add_friend_service_num_Layout;

	private RelativeLayout add_friend_net_end_layout;

	private RelativeLayout add_friend_saler_num_layout;

	private RelativeLayout add_friend_net_name_layout;

	private RelativeLayout add_friend_open_name_layout;

	private RelativeLayout add_friend_bank_num_layout;

	private RelativeLayout add_friend_open_address_layout;
	private RelativeLayout add_friend_phone_num_layout;
	private RelativeLayout add_friend_nd_phone_layout;
	private RelativeLayout add_friend_post_code_layout;
	private RelativeLayout add_friend_email_layout;
	private RelativeLayout add_friend_ds_layout;
	private RelativeLayout add_friend_address_layout;

	/********** GoodFragment相关 *******************/
	GoodFragment goodFragment;// 订货
	/*******************************************/
	public StringBuilder pCounts = new StringBuilder();

	/**
	 * Together with pCounts, holds comma-separated per-item quantities such as "0,2,1". checkType
	 * reads them, and doTrasfer sends their text unchanged.
	 */
	public StringBuilder jCounts = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On recreation the fragment manager already holds the goods fragment, so it is looked up
		// rather than added again, which would stack a second copy.
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance("1", getUser_2()
					.isChrIsShop());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager()
					.findFragmentById(R.id.goodFragment);
		}
	}

	@Override
	protected void init() {
		// The validator's success callback performs the actual submit, but only if two_password
		// matches the stored operating password; otherwise it shows a wrong-password toast.
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		// initUI must run before loadDate, because the dictionary callbacks write to the spinners
		// and progress bars that initUI binds.
		initUI();
		loadDate();
		doCheckPsw(0);
	}

	/**
	 * One listener serves every row. It compares the clicked view by identity, and since each view
	 * is a distinct object, at most one branch runs per click.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btn_save) {
				// "1" means only the first count set has a nonzero value or neither does, "2"
				// means only the second, and "3" means both.
				String s = checkType();
				// Case "1" opens the final confirmation (type 2) directly. Cases "2" and "3" first
				// show an informational notice (type 1), and confirming that notice leads on to
				// the type-2 dialog.
				if (s.equals("1")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg),
							StringUtils.getString(getApplicationContext(),
									R.string.dialog_ensure_zhuce), 2);
				} else if (s.equals("2")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg),
							StringUtils.getString(getApplicationContext(),
									R.string.new_friend_dialog_news), 1);
				} else if (s.equals("3")) {
					showEnsureDialog(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg),
							StringUtils.getString(getApplicationContext(),
									R.string.new_friend_dialog_jpnews), 1);
				}
			}
			// Fetches a fresh generated user ID and writes it into both the dealer and user-name
			// fields, overwriting any user name already typed.
			if (v == dealer_num_layout) {
				Api.GetUserIDAsync(new TaskCallback() {
					@Override
					public void onTaskComplete(Task task, Result result) {
						if (result.bSuccess) {
							setUserNameAndID(result.strMsg);
						} else {
							UIHelper.doCheckSystem(AddFriendActivity.this,
									result);
						}
					}
				});
			}
			if (v == add_friend_user_name_layout) {
				// Passes the current text and this row's view id. onActivityResult matches on that
				// same id to know which field to fill.
				redirectTo(InputPNActivity.class,user_name.getText().toString(),
						R.id.add_friend_user_name, StringUtils.getString(
						getApplicationContext(),
						R.string.add_user_enter_username),StringUtils.getString(
								getApplicationContext(),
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
			if (v == add_friend_service_num_Layout) {
				redirectTo(
						InputYBActivity.class,
						service_num.getText().toString(),
						R.id.add_friend_service_num,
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
			// Opens the address picker with the current bank-address values so it shows them
			// prefilled; the result arrives in the add_friend_open_address case.
			if (v == add_friend_open_address_layout) {
				UIHelper.redirectToAddManager(AddFriendActivity.this,
						R.id.add_friend_open_address, varBProvince, varBCity,
						varBCounty, addressB, intBProvinceID, intBCityID,
						intBCountyID);
			}
			// Only a ticked consent box lets the phone input open directly. Otherwise the consent
			// dialog appears, and its confirmation reaches dialogCheck, which ticks the box and
			// opens the same input.
			if (v == add_friend_phone_num_layout) {
				if (check_Box.isChecked()) {
					redirectTo(InputPNActivity.class,phone_num.getText().toString(),
							R.id.add_friend_phone_num,"输入手机号", "注：手机（以数字1开头的11位数字）");
				} else {
					showScludDialog();
				}
			}
			if (v == add_friend_nd_phone_layout) {
				redirectTo(InputPNActivity.class,nd_phone.getText().toString(),R.id.add_friend_nd_phone,StringUtils.getString(
						getApplicationContext(),
						R.string.add_user_by_phone_number), StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_hiden_phone));
			}
			if (v == add_friend_post_code_layout) {
				redirectTo(InputYBActivity.class,post_code.getText().toString(),R.id.add_friend_post_code,StringUtils.getString(
						getApplicationContext(),
						R.string.add_user_enter_code_number));
			}
			if (v == add_friend_email_layout) {
				redirectTo(InputYBActivity.class,user_email.getText().toString(),R.id.add_friend_email,StringUtils.getString(
						getApplicationContext(),
						R.string.add_user_enter_email));
			}
			if (v == add_friend_ds_layout) {
				redirectTo(InputYBActivity.class, user_ds.getText().toString(),
						R.id.add_friend_ds,
						StringUtils.getString(getApplicationContext(),
								R.string.add_user_enter_ds));

			}
			if (v == add_friend_address_layout) {
				UIHelper.redirectToAddManager(AddFriendActivity.this,R.id.add_friend_address,
						varProvince, varCity, varCounty, address,
						intProvinceID, intCityID, intCountyID);
			}
			// The lookup needs a service number, so it is refused with a toast while that field is
			// blank. On success, the same returned string fills both net_end and saler_num,
			// replacing the parentId prefilled in initUI.
			if (v == add_friend_net_end_layout) {
				if (StringUtils.isEmpty(service_num.getText().toString().trim())) {
					UIHelper.ToastMessage(
							getApplicationContext(),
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
								UIHelper.doCheckSystem(AddFriendActivity.this,
										result);
							}
						}
					});
				}
			}
		}
	};


	/**
	 * Starts four independent asynchronous requests; their callbacks may finish in any order. A
	 * spinner gets an adapter only when its request succeeds with a non-null list; otherwise it is
	 * left without one.
	 */
	private void loadDate() {
		Api.GetUserIDAsync(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (result.bSuccess) {
					setUserNameAndID(result.strMsg);
				} else {
					UIHelper.doCheckSystem(AddFriendActivity.this, result);
				}
			}
		});
		Api.getDicByListAsync("bankType", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				bank_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					if (result.BankType != null) {
						bankList = result.BankType;
						bankAdapter = new DicAdapter(AddFriendActivity.this,
								bankList);
						khyh.setAdapter(bankAdapter);
					}
				}
			}
		});
		Api.getDicByListAsync("treePlace", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				tree_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					if (result.TreePlace != null) {
						treeList = result.TreePlace;
						treeAdapter = new DicAdapter(AddFriendActivity.this,
								treeList);
						jdwz.setAdapter(treeAdapter);
						// Selects the entry whose value equals the treePlace extra, so the node
						// position chosen by the caller is shown already picked.
						jdwz.setSelection(getPosition(treeList, getIntent()
								.getIntExtra("treePlace", 0)));
					}
				}
			}
		});
		Api.getDicByListAsync("codeType", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				sfz_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					// dicList is rebuilt on every successful response. Only entries with value "1"
					// are kept, so the ID-type spinner offers just that type, and this is the type
					// doCheck validates with isIDCard.
					dicList = new ArrayList<DicBean>();
					if (result.CodeType != null) {
						List<DicBean> codeTypes = result.CodeType;
						for (int i = 0; i < codeTypes.size(); i++) {
							DicBean dicBean = codeTypes.get(i);
							if(dicBean.varDicValue.equals("1"))
								dicList.add(dicBean);
							}
						dicAdapter = new DicAdapter(AddFriendActivity.this,
								dicList);
						zjlx.setAdapter(dicAdapter);
					}
				}
			}
		});
	}
	
	
	/**
	 * Writes the same ID into the dealer number and the user name. The user name row can
	 * afterwards be edited on its own.
	 */
	void setUserNameAndID(String newName){
		dealer_num.setText(newName);
		user_name.setText(newName);
	}

	/**
	 * Binds every row and field and wires the row layouts to buttonListener. Also reads the
	 * warehouse code, so this must run before doCheck can pass.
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
		// Prefills the referrer with the caller's parentId; a later net-end lookup or manual entry
		// can replace it.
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
		// Unticking the consent box clears the phone number, so a number entered under consent is
		// not kept without it.
		check_Box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!check_Box.isChecked()) {
					phone_num.setText("");
				}
			}
		});

		point_spinner = (Spinner) findViewById(R.id.add_friend_point_type);
		point_right = (ProgressBar) findViewById(R.id.add_friend_point_type_right);
		// No request in this class loads the point spinner, so its indicator is hidden straight
		// away.
		point_right.setVisibility(View.GONE);
		jdwz = (Spinner) findViewById(R.id.add_friend_node_pos);

		khyh = (Spinner) findViewById(R.id.add_friend_open_bank);

		btn_save = (Button) findViewById(R.id.add_friend_save_btn);
		btn_save.setOnClickListener(buttonListener);

		sfz_right = (ProgressBar) findViewById(R.id.add_friend_credit_type_right);
		tree_right = (ProgressBar) findViewById(R.id.add_friend_node_pos_right);
		bank_right = (ProgressBar) findViewById(R.id.add_friend_open_bank_right);

		varStoCode = MainApp.getInstance().getUser_2().getVarStoCode();
	}

	@Override
	protected int getLayout() {
		return R.layout.act_sign_up_form;
	}

	/**
	 * Keeps the caller's builder instances rather than copies, so any later change the caller
	 * makes to them is what checkType and doTrasfer will see.
	 */
	public void setCount(StringBuilder pCount, StringBuilder jCount) {
		pCounts = pCount;
		jCounts = jCount;
	}

	/**
	 * Returns 1 when any comma-separated count is nonzero and 0 otherwise. For example, "0,2"
	 * splits into "0" and "2", and 2 ≠ 0 gives 1. An empty builder gives 0, and a single character
	 * such as "0" or "5" is parsed directly. Multi-digit single values like "10" go through the
	 * split branch as one element.
	 */
	private int checkIsAll0(StringBuilder sb) {
		boolean hasNonZero = false;
		if (sb.toString().length() > 1) {
			String[] ss = sb.toString().split(",");
			for (String s : ss) {
				if (Integer.parseInt(s) != 0) {
					hasNonZero = true;
					break;
				}
			}
		} else if (sb.toString().length() == 0) {
			return 0;
		} else if (Integer.parseInt(sb.toString()) != 0) {
			hasNonZero = true;
		}
		return hasNonZero ? 1 : 0;
	}

	// 1：仅有消费券，2：仅有积分券，3：两者都有
	private String checkType() {
		// Example: pCounts "1,0" and jCounts "0,0" give 1 and 0, so the result is "1". When both
		// are all zero, none of the first three tests match, and the final default is also "1".
		return (checkIsAll0(pCounts) > 0 && (checkIsAll0(jCounts) == 0) ? "1"
				: (checkIsAll0(pCounts) == 0) && (checkIsAll0(jCounts) > 0) ? "2"
						: (checkIsAll0(pCounts) > 0) && (checkIsAll0(jCounts) > 0) ? "3"
								: "1");

	}
	
	/**
	 * Registers this activity as the check callback before showing the dialog, so its confirmation
	 * reaches dialogCheck.
	 */
	private void showScludDialog(){
		SculdDialog sculdDialog = new SculdDialog(AddFriendActivity.this, AddFriendActivity.this, "同意声明", "手机号真实性声明", "为保障账户信息安全，需保证填写的手机号为新伙伴本人真实有效手机号。若使用他人手机号，造成的一切损失将由本人承担。");
		sculdDialog.setSculdDialogCheck(AddFriendActivity.this);
		sculdDialog.showDialog(3);
	}

	/**
	 * Button type 1 stores the entered password, then runs the validator, whose success listener
	 * compares the password and submits. Type 2 cancels with a toast. Type 3 calls reSetOpPwd and
	 * leaves the dialog open.
	 */
	private void checkPassword() {
		final PasswordDialog dialog = new PasswordDialog(AddFriendActivity.this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
					@Override
					public void OnButtonListener(int type, String psw) {
						if (type == 1) {
							two_password = psw;
							validator.validate();
							dialog.CloseDialog();
						} else if (type == 2) {
							UIHelper.ToastMessage(
									getApplicationContext(),
									StringUtils.getString(
											getApplicationContext(),
											R.string.add_user_cancel_progress));
							dialog.CloseDialog();
						} else if (type == 3) {
							reSetOpPwd();
						}

					}
				});
		dialog.OpenDialog();
	}

	/**
	 * Runs ordered checks and reports only the first one that fails, returning false. Problems
	 * with the goods, the current user's account data, the ID number format or the warehouse use
	 * an alert dialog, while missing form fields use a short toast.
	 */
	private boolean doCheck() {
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();
		String varTemNo = user.getVarTeamNo();
		String varUserID = user.getVarUserID();
		boolean valid = false;
		if (goodFragment.isEmpty()) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.add_user_toast_goods_number),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varBranch)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varTemNo)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_varTeamNO),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varUserID)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
		} else if (((DicBean) zjlx.getSelectedItem()).varDicValue.equals("1") && !StringUtils.isIDCard(credit_num.getText().toString().trim())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.add_user_toast_cart_number_wrong),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varStoCode)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.add_user_toast_varStore),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(dealer_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_dealer));
		} else if (StringUtils.isEmpty(user_name.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_username));
		} else if (StringUtils.isEmpty(credit_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_card_number));
		} else if (StringUtils.isEmpty(service_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_service));
		} else if (StringUtils.isEmpty(saler_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_sale));
		} else if (StringUtils.isEmpty(open_name.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openName));

		} else if ((open_name.getText().toString().trim().length() < 2
				| open_name.getText().toString().trim().length() > 20)) {

			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_name_length));

		} else if (StringUtils.isEmpty(bank_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_bankNumber));
		} else if (StringUtils.isEmpty(varBCounty)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddress));
		} else if (StringUtils.isEmpty(addressB)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddressLocal));
		} else if (!(addressB.length() >= 2 && addressB.length() <= 50)) {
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
		} else if (!(address.length() >= 2 && address.length() <= 50)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address_length));
		} else if (StringUtils.isEmpty(phone_num.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_phone));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Shows the wait dialog only if one is not already showing. It then copies trimmed field text,
	 * the area IDs, the spinner selections and the goods calculator's totals and lists into a
	 * UsersAddForm, and posts it.
	 */
	private void doTrasfer(String two_password) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.add_user_registering));
		}
		UsersAddForm uf = new UsersAddForm();
		uf.setVarUserID(dealer_num.getText().toString().trim());// 会员编码
		uf.setVarUserName(user_name.getText().toString().trim());// 会员名称
		uf.setVarNicName(net_name.getText().toString().trim());// 网 名
		uf.setVarRealName(open_name.getText().toString().trim());// 开户人
		// The comma-separated quantity strings are sent exactly as held in the builders.
		uf.intPaymentQTYS = pCounts.toString();// 消费券
		uf.intIntegralQTYS = jCounts.toString();// 积分券
		uf.setVarUserCode(credit_num.getText().toString().trim());// 证件号码
		// The creation time comes from the device clock through StringUtils.getDate.
		uf.setDtmAddTime(StringUtils.getDate());// 创建时间
		uf.setIntProvince(intProvinceID);// 官方用户地址省 ID
		uf.setIntCity(intCityID);// 官方用户地址市 ID
		uf.setIntCounty(intCountyID);// 官方用户地址县/区 ID
		uf.setChrCodeType(((DicBean) zjlx.getSelectedItem()).varDicValue);// 证件类型
		uf.setVarZipCode(post_code.getText().toString().trim());// 邮政编码
		uf.setVarUserAddress(address);// 会员地址
		uf.setVarMobile(phone_num.getText().toString().trim());// 会员电话(手机)
		uf.setVarTelephone(nd_phone.getText().toString().trim());// 备用电话
		uf.setVarFax("");// 传真
		uf.setVarEmail(user_email.getText().toString().trim());// 电子邮箱
		uf.setVarFatherName(saler_num.getText().toString().trim());// 推荐人
		uf.setIntTreePlace(getTreePlace());// 树排位置编号
		uf.setVarReName(service_num.getText().toString().trim());// 接点人
		uf.setVarWarehouseID(varStoCode);// 仓库

		// The calculator is read at send time, so the totals reflect the fragment's goods as they
		// are at this moment.
		GoodFragment.Caculator caculator = goodFragment.getCaculator();

		// The numeric total is turned into a string and parsed back into a Double before it is
		// stored.
		uf.setMnyTotalMoney(
				Double.valueOf("" + caculator.doubleTotalMoney()));// 合计业务额
		uf.setMnyTotalPV(Double.valueOf("" + caculator.doubleTotalPV()));// 合计积分
		uf.setVarProductNOs(caculator.varProductNOs());// 商品编码列表（逗号分隔）
		uf.setMnyPrices(caculator.mnyPrices());// 提货价(逗号分隔)
		uf.setMnyPVs(caculator.mnyPVs());// QTY_INT 商品积分（会员成为对应商品的什么会员，按商品的积分设定）(逗号分隔)
		uf.setIntQTYS(caculator.intQTYs());// 每种商品的数量(QTY)(逗号分隔)

		// Both bank name and bank type come from this one selected dictionary entry: its
		// description and its value.
		DicBean bean = (DicBean) khyh.getSelectedItem();
		uf.setVarBankName(bean.varDicDesc);
		uf.setVarBankType(bean.varDicValue);// 会员开户行 名称(用于转款，方便录入)ID)
		uf.setIntBankProvince(intBProvinceID);// 会员银行开户地址(省ID)
		uf.setIntBankCity(intBCityID);// 会员银行开户地址(市ID)
		uf.setIntBankCounty(intBCountyID);// 会员银行开户地址(县/区ID)
		uf.setVarBankAddrees(addressB);// 开户地址本地化
		uf.setVarBankNO(bank_num.getText().toString().trim());// 会员银行账号 号(用于转款，方便录入)
		uf.setVarEBCode(user_ds.getText().toString().trim());// 电商识别码
		uf.setVarOperatPWD(two_password);// 操作密码

		// The wait dialog is dismissed before any result is shown. On failure, when SystemStatus
		// is present, a sysStatus of "1" or "2" shows a system alert and returns early; any other
		// value falls through to the generic failure alert.
		Api.UsersAddAsync(uf, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					showAlert(StringUtils.getString(getApplicationContext(),
							R.string.add_user_register_msg), result.strMsg,
							R.drawable.icon_alert_smail, true);
				} else {
					if(result.SystemStatus != null){
						if(result.sysStatus.equals("1")){
							UIHelper.showAlert(
									AddFriendActivity.this,
									StringUtils.getString(getApplicationContext(),
											R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry,
									true, false);
							return;
						}else if(result.sysStatus.equals("2")){
							UIHelper.showAlert(
									AddFriendActivity.this,
									StringUtils.getString(getApplicationContext(),
											R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry,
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

	/**
	 * Parses the selected entry's value as the tree position; for example, a value of "2" yields
	 * 2.
	 */
	private int getTreePlace() {
		DicBean bean = (DicBean) jdwz.getSelectedItem();
		return Integer.valueOf(bean.varDicValue);
	}
	
	/**
	 * Linear search comparing each value with treePlace as a string. For example, treePlace 1
	 * against the values "1" and "2" returns 0. When nothing matches, it falls back to position 0.
	 */
	private int getPosition(List<DicBean> list,int treePlace){
		for (int i = 0; i < list.size(); i++) {
			if(TextUtils.equals(list.get(i).varDicValue, String.valueOf(treePlace))){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Button 1 on a type-1 dialog closes it and opens the type-2 confirmation. Button 1 on a
	 * type-2 dialog runs doCheck and asks for the password only if every check passes. Button 2
	 * just closes the dialog.
	 */
	private void showEnsureDialog(String title, String msg, final int type) {
		final EnsureDialog ensureDialog = new EnsureDialog(AddFriendActivity.this);
		ensureDialog.OpenEnsureDialog(title, msg);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
			@Override
			public void onButtonListener(int buttonIndex) {
				switch (buttonIndex) {
				case 1:
					ensureDialog.CloseEnsureDialog();
					if (type == 1) {
						showEnsureDialog(StringUtils.getString(
								getApplicationContext(), R.string.system_msg),
								StringUtils.getString(
										getApplicationContext(),
										R.string.dialog_ensure_zhuce), 2);
					} else if (doCheck()) {
						checkPassword();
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
	 * Skipped for an empty name. When the server rejects the name, an alert is shown and the
	 * user-name field is cleared, so doCheck will then stop at the empty-name check.
	 */
	private void checkIsUserName(String userName){
		if(!TextUtils.isEmpty(userName)){
			Api.isUserNameAsync(userName, new TaskCallback() {
				@Override
				public void onTaskComplete(Task task, Result result) {
					if(!result.bSuccess){
						showAlert(StringUtils.getString(getApplicationContext(),R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_cry, false);
						user_name.setText("");
					}
				}
			});
		}
	}
	
	/**
	 * Runs only when both IDs are non-empty. A rejection only shows an alert; the entered value
	 * stays in its field.
	 */
	private void checkIsPath(String firUserID,String secUserID){
		if(!TextUtils.isEmpty(firUserID) && !TextUtils.isEmpty(secUserID)){
			Api.isPathAsync(firUserID, secUserID, new TaskCallback() {
				@Override
				public void onTaskComplete(Task task, Result result) {
					if(!result.bSuccess){
						showAlert(StringUtils.getString(getApplicationContext(),R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_cry, false);
					}
				}
			});
			
		}
	}

	/**
	 * Switches on the result code, which carries the view id passed when the input screen was
	 * opened. Text rows read the "data" extra, and the address rows read a "bundle" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
			// A new service number is checked against the logged-in user's own ID.
			String userId  = MainApp.getInstance().getUser_2().getVarUserID();
			checkIsPath(data.getStringExtra("data"), userId);
			break;
		case R.id.add_friend_saler_num:
			saler_num.setText(data.getStringExtra("data"));
			// A new referrer is checked against the service number already entered, so entering
			// the service number first gives this check both values.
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
		case R.id.add_friend_open_address:
			Bundle bundle = data.getBundleExtra("bundle");
			intBProvinceID = bundle.getInt("intProvinceID");
			varBProvince = bundle.getString("varProvince");
			intBCityID = bundle.getInt("intCityID");
			varBCity = bundle.getString("varCity");
			intBCountyID = bundle.getInt("intCountyID");
			varBCounty = bundle.getString("varCounty");

			addressB = bundle.getString("address");
			// Shows the parts joined with no separator; for example, province "A", city "B",
			// county "C" and detail "D" display as "ABCD".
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
			varCity= address_bundle.getString("varCity");
			intCountyID = address_bundle.getInt("intCountyID");
			varCounty = address_bundle.getString("varCounty");

			address= address_bundle.getString("address");
			user_address.setText(varProvince + varCity + varCounty
					+ address);
			break;

		default:
			break;
		}
	}

	/**
	 * Called when the consent dialog is confirmed. It ticks the box and then opens the phone
	 * input, ignoring the type argument.
	 */
	@Override
	public void dialogCheck(int type) {
		check_Box.setChecked(true);
		redirectTo(InputPNActivity.class,phone_num.getText().toString(),
				R.id.add_friend_phone_num,"输入手机号", "注：手机（以数字1开头的11位数字）");
	}
}
