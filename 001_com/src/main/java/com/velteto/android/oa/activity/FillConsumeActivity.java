/*
 * A form for submitting an order. The dealer id, shr, yb, tel and bz fields are filled through
 * child input screens, and dz is filled through the address manager. The user also picks a period
 * radio button and a wallet type, and chooses goods in an embedded GoodFragment. Saving runs a
 * chain: a confirm dialog, then doCheck on the form and on MainApp's second user, then a password
 * dialog, then validation. Only after all of these does FillConsumePresenter.onCommit run. Child
 * results come back through onActivityResult, and the public getters expose the current form
 * state.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.presenter.FillConsumePresenter;

import java.util.ArrayList;
import java.util.List;

public class FillConsumeActivity extends SessionActivity {
	private TextView deal_id, type, shr, dz, yb, tel, bz;
	private RelativeLayout deal_id_layout, type_layout, shr_layout, dz_layout,
			yb_layout, tel_layout, bz_layout;
	private Button save_btn;
	private DicAdapter point_adapter;
	private ProgressBar point_right;
	private Spinner point_spinner;

	/**
	 * Address parts from the last address-manager result. They are kept so the manager reopens on
	 * them, and dz shows their concatenation.
	 */
	private String address;
	private int intProvinceID, intCityID, intCountyID;
	private String varProvince, varCity, varCounty;
	/**
	 * Set by the password dialog just before validator.validate() runs, because the validation
	 * listener reads it.
	 */
	private String two_password;
	private Validator validator;
	GoodFragment goodFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start. After recreation the fragment manager has
		// already restored it, so it is looked up by container id rather than added a second time.
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance("sa");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager()
					.findFragmentById(R.id.goodFragment);
		}
		presenter = initPresenter(FillConsumePresenter.class);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	FillConsumePresenter presenter;
	RadioGroup radioGroup;

	/**
	 * Labels the first four radio buttons with date[0] to date[3] and renumbers their ids 1 to 4.
	 * Checking the third button therefore makes getRepay return 3. Both date and radioGroup need
	 * at least four entries, or this throws.
	 */
	public void bindDate(String[] date) {
		for (int i = 0; i < 4; i++) {
			RadioButton r = (RadioButton) radioGroup.getChildAt(i);
			r.setText(date[i]);
			r.setId(i + 1);
		}
	}

	@Override
	protected void init() {
		initUI();
		setSpinnerData();
		validator = new Validator(this);
		// Validation success is the last step of the save chain. The presenter gets the password
		// only when MainApp.isOperatPwdMatched accepts it; otherwise a toast reports the wrong
		// password and nothing is submitted.
		validator.setValidationListener(new SimpleValidatorListener() {
			@Override
			public void onValidationSucceeded() {
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					presenter.onCommit(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		doCheckPsw(0);
	}

	/**
	 * One listener serves every row and the save button, dispatching on view identity. Each input
	 * row opens a screen with the field's current text, the id of the view that should receive the
	 * result, and a prompt.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == save_btn) {
				String title = StringUtils.getString(getApplicationContext(),
						R.string.system_msg);
				String msg = StringUtils.getString(getApplicationContext(),
						R.string.dialog_ensure_spending);
				// Save does not submit directly; it opens the confirm dialog that starts the check
				// and password steps.
				showEnsureDialog(title, msg);
			}
			if (v == deal_id_layout) {
				redirectTo(InputYBActivity.class, deal_id.getText().toString(),
						R.id.double_spending_order_jxsid,
						StringUtils.getString(getApplicationContext(),
								R.string.double_spending_enter_dealer_id));
			}
			if (v == type_layout) {
			}
			if (v == yb_layout) {
				redirectTo(InputYBActivity.class, yb.getText().toString(),
						R.id.double_spending_order_yb, StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_enter_code_number));
			}
			if (v == shr_layout) {
				redirectTo(InputYBActivity.class, shr.getText().toString(),
						R.id.double_spending_order_shr, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_shr));
			}
			// The stored address parts are passed in so the manager can open on the last chosen
			// address.
			if (v == dz_layout) {
				UIHelper.redirectToAddManager(FillConsumeActivity.this,
						R.id.double_spending_order_dz, varProvince, varCity,
						varCounty, address, intProvinceID, intCityID,
						intCountyID);
			}
			if (v == bz_layout) {
				redirectTo(InputBZActivity.class, bz.getText().toString(),
						R.id.double_spending_order_bz, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_bz));
			}
			if (v == tel_layout) {
				redirectTo(InputYBActivity.class, tel.getText().toString(),
						R.id.double_spending_order_tel, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_mobile));
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		deal_id_layout = (RelativeLayout) findViewById(R.id.double_spending_order_jxsid_layout);
		deal_id = (TextView) findViewById(R.id.double_spending_order_jxsid);
		type_layout = (RelativeLayout) findViewById(R.id.double_spending_order_bdlx_layout);
		type = (TextView) findViewById(R.id.double_spending_order_bdlx);
		shr_layout = (RelativeLayout) findViewById(R.id.double_spending_order_shr_layout);
		shr = (TextView) findViewById(R.id.double_spending_order_shr);
		yb_layout = (RelativeLayout) findViewById(R.id.double_spending_order_yb_layout);
		yb = (TextView) findViewById(R.id.double_spending_order_yb);
		dz_layout = (RelativeLayout) findViewById(R.id.double_spending_order_dz_layout);
		dz = (TextView) findViewById(R.id.double_spending_order_dz);
		bz_layout = (RelativeLayout) findViewById(R.id.double_spending_order_bz_layout);
		bz = (TextView) findViewById(R.id.double_spending_order_bz);
		tel_layout = (RelativeLayout) findViewById(R.id.double_spending_order_tel_layout);
		tel = (TextView) findViewById(R.id.double_spending_order_tel);
		save_btn = (Button) findViewById(R.id.double_spending_order_save_btn);
		point_right = (ProgressBar) findViewById(R.id.double_spending_point_type_right);
		point_spinner = (Spinner) findViewById(R.id.double_spending_point_type);
		point_right.setVisibility(View.GONE);

		deal_id_layout.setOnClickListener(buttonListener);
		type_layout.setOnClickListener(buttonListener);
		shr_layout.setOnClickListener(buttonListener);
		yb_layout.setOnClickListener(buttonListener);
		dz_layout.setOnClickListener(buttonListener);
		bz_layout.setOnClickListener(buttonListener);
		tel_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);
	}

	/**
	 * Two fixed wallet types with dictionary values "1" and "2". The spinner starts on the first
	 * entry, so getWalletType yields "1" until the user changes it.
	 */
	private void setSpinnerData() {
		List<DicBean> pointList = new ArrayList<DicBean>();
		pointList.add(new DicBean("店支付库存", "1"));
		pointList.add(new DicBean("奖励积分库存", "2"));
		point_adapter = new DicAdapter(this, pointList);
		point_spinner.setAdapter(point_adapter);
	}

	@Override
	protected int getLayout() {
		return R.layout.act_fill_consume;
	}

	/**
	 * Index 1 confirms: the password is stored first so the validation listener can read it. Index
	 * 2 cancels with a toast. Index 3 starts a password reset and leaves the dialog open.
	 */
	private void checkPassword() {
		final PasswordDialog passwordDialog = new PasswordDialog(this);
		passwordDialog
				.SetPasswordListener(new com.velteto.android.emalltone.widget.PasswordDialog.PasswordOnButtonListener() {

					@Override
					public void OnButtonListener(int index, String password) {
						if (index == 1) {
							two_password = password;
							validator.validate();
							passwordDialog.CloseDialog();
						} else if (index == 2) {
							UIHelper.ToastMessage(
									getApplicationContext(),
									StringUtils
											.getString(
													getApplicationContext(),
													R.string.add_user_cancel_progress));
							passwordDialog.CloseDialog();
						} else if (index == 3) {
							// 忘记密码
							reSetOpPwd();
						}
					}
				});
		passwordDialog.OpenDialog();
	}

	private void showEnsureDialog(String title, String msg) {
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		ensureDialog.OpenEnsureDialog(title, msg);
		ensureDialog
				.setEnsureDialogListener(new com.velteto.android.emalltone.widget.EnsureDialog.EnsureDialogListener() {

					@Override
					public void onButtonListener(int id) {
						switch (id) {
						case 1:
							ensureDialog.CloseEnsureDialog();
							if (doCheck()) {
								checkPassword();
							}
							break;
						case 2:
							ensureDialog.CloseEnsureDialog();
							finish();
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode, matched against the view ids handed to redirectTo and
		// redirectToAddManager. Plain fields copy the "data" extra into that view, and unknown
		// codes are ignored.
		switch (resultCode) {
		case R.id.double_spending_order_jxsid:
			deal_id.setText(data.getStringExtra("data"));
			// A newly entered dealer id is verified at once in the background.
			doCheckUserID(data.getStringExtra("data"));
			break;
		case R.id.double_spending_order_bdlx:
			type.setText(data.getStringExtra("data"));
			break;
		case R.id.double_spending_order_shr:
			shr.setText(data.getStringExtra("data"));
			break;
		case R.id.double_spending_order_dz:
			// The address comes in a "bundle" extra, and dz joins the parts with no separator. For
			// example, "A", "B", "C" and "12 Road" display as "ABC12 Road".
			Bundle bundle = data.getBundleExtra("bundle");
			intProvinceID = bundle.getInt("intProvinceID");
			varProvince = bundle.getString("varProvince");
			intCityID = bundle.getInt("intCityID");
			varCity = bundle.getString("varCity");
			intCountyID = bundle.getInt("intCountyID");
			varCounty = bundle.getString("varCounty");
			address = bundle.getString("address");
			dz.setText(varProvince + varCity + varCounty + address);
			break;
		case R.id.double_spending_order_yb:
			yb.setText(data.getStringExtra("data"));
			break;
		case R.id.double_spending_order_bz:
			bz.setText(data.getStringExtra("data"));
			break;
		case R.id.double_spending_order_tel:
			tel.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

	/**
	 * Empty ids skip the lookup. When the lookup fails, an alert is shown and the field is
	 * cleared, so a later doCheck stops the save with the missing-dealer toast.
	 */
	private void doCheckUserID(String userID) {
		if (!TextUtils.isEmpty(userID)) {
			Api.getUserModelAsync(userID, new TaskCallback() {

				@Override
				public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
					if (!result.bSuccess) {
						showAlert(
								StringUtils.getString(getApplicationContext(),
										R.string.add_user_wrong_title),
								StringUtils.getString(getApplicationContext(),
										R.string.add_user_toast_dealer_true),
								R.drawable.icon_alert_cry, false);
						deal_id.setText("");
					}
				}
			});
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which is reported before
	 * returning false. The order is: a checked period, non-empty goods, the second user's branch,
	 * UID, user id and store code, and a dealer id that is not blank after trimming.
	 */
	private boolean doCheck() {
		User user_2 = MainApp.getInstance().getUser_2();

		String varBranch = user_2.getVarBranch();
		String varShopID = user_2.getVarUID();
		String varShopUserID = user_2.getVarUserID();
		String varWarehouseID = user_2.getVarStoCode();// 店仓号

		if (radioGroup.getCheckedRadioButtonId() == -1) {
			showToast("请选择补报帐期");
			return false;
		}
		if (goodFragment.isEmpty()) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_goods_number),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(varBranch)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(varShopID)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.double_spending_enter_varshopid),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(varShopUserID)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.double_spending_enter_varshopuserid),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(varWarehouseID)) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(),
					R.string.add_user_toast_varStore),
					R.drawable.icon_alert_cry, false);
			return false;
		}

		if (StringUtils.isEmpty(deal_id.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_dealer));
			return false;
		}
		return true;
	}

	/**
	 * These getters read the live views, the spinner and the fragment's Caculator at call time, so
	 * they reflect the form as it stands when called.
	 */
	public String getDealerId() {
		return deal_id.getText().toString().trim();
	}

	public String getvarProductNOs() {
		return goodFragment.getCaculator().varProductNOs();
	}

	public String getintIntegralQTYs() {
		return goodFragment.getCaculator().jCounts();
	}

	public String getintPaymentQTYs() {
		return goodFragment.getCaculator().pCounts();
	}

	public String getQtys() {
		return goodFragment.getCaculator().intQTYs();
	}

	public String getWalletType() {
		return ((DicBean) point_spinner.getSelectedItem()).varDicValue;
	}

	/**
	 * Returns an id set by bindDate (1 to 4), or -1 when no button is checked.
	 */
	public int getRepay() {
		return radioGroup.getCheckedRadioButtonId();
	}

	/**
	 * Submits the sale with the given password. It shows the wait dialog unless one is already up,
	 * then sends the trimmed dealer id with the Caculator's product numbers, quantities and PV
	 * amounts.
	 */
	protected void doTrasfer(String password) {

		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.double_spending_submiting));
		}

		String walletType = ((DicBean) point_spinner.getSelectedItem()).varDicValue;
		GoodFragment.Caculator caculator = goodFragment.getCaculator();
		Api.UserSale(deal_id.getText().toString().trim(),
				caculator.varProductNOs(), caculator.intQTYs(),
				caculator.mnyPVs(), password,
				new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
						// The wait dialog is dismissed before any branch so it never stays over
						// the result alert.
						dismissWaitDialog();
						if (result.bSuccess)
							showAlert(StringUtils.getString(
									getApplicationContext(),
									R.string.add_user_ts_title), result.strMsg,
									R.drawable.icon_alert_smail, true);
						else {
							// sysStatus "1" and "2" each get a UIHelper alert titled with the
							// system message and return early; they differ only in the fifth
							// argument. Any other value, including null, falls through to the
							// generic alert.
							if (result.sysStatus != null) {
								if (result.sysStatus.equals("1")) {
									UIHelper.showAlert(
											FillConsumeActivity.this,
											StringUtils.getString(
													getApplicationContext(),
													R.string.system_msg),
											result.strMsg,
											R.drawable.icon_alert_cry, true,
											false);
									return;
								} else if (result.sysStatus.equals("2")) {
									UIHelper.showAlert(
											FillConsumeActivity.this,
											StringUtils.getString(
													getApplicationContext(),
													R.string.system_msg),
											result.strMsg,
											R.drawable.icon_alert_cry, false,
											false);
									return;
								}
							}
							showAlert(StringUtils.getString(
									getApplicationContext(),
									R.string.add_user_ts_title), result.strMsg,
									R.drawable.icon_alert_cry, false);

						}
					}
				});
	}
}
