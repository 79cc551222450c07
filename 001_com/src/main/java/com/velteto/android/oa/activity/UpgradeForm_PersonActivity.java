/*
 * Builds and submits a person upgrade order. The dealer ID and shop number are picked in
 * InputYBActivity and come back through onActivityResult. The upgrade type list is loaded from the
 * server, the stock type comes from a fixed local list, and products and totals come from an
 * embedded GoodFragment. Saving runs a fixed chain: confirm dialog, doCheck form checks,
 * second-level password dialog, Validator, a password match, and then doTrasfer, which posts
 * everything on a background task. The entered password is kept in the two_password field between
 * the dialog and the validation callback.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

public class UpgradeForm_PersonActivity extends SessionActivity {

	private TextView jxsid_text;// 经销商ID
	private RelativeLayout jxsid_layout;// 经销商ID布局
	private TextView shop_num_text;// 所属店编号
	private RelativeLayout shop_num_layout;// 所属店编号布局
	private Spinner type_spinner;
	private DicAdapter type_adapter;
	private ProgressBar type_right;// 升级类型加载进度
	private Spinner kc_spinner;// 库存类型
	private DicAdapter kc_adapter;
	private ProgressBar kc_right;// 库存类型加载进度
	private Button save_btn;// 保存按钮
	private Validator validator;
	/**
	 * Set by the password dialog just before validator.validate(); the validation listener reads
	 * it, so it must be assigned first.
	 */
	private String two_password;
	/**
	 * Supplies the product list and the totals calculator read by doCheck and doTrasfer.
	 */
	GoodFragment goodFragment;
	@Override
	protected int getLayout() {
		return R.layout.act_upgrade_form_personal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation a new fragment is added; after recreation the fragment manager has
		// already restored it, so it is looked up by id instead of being added a second time.
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance("2", getUser_2().isChrIsShop());
			getSupportFragmentManager().beginTransaction().add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager().findFragmentById(R.id.goodFragment);
		}
	}

	@Override
	protected void init() {
		setTitle("新建升级单");

		initUI();
		// Loads the type list asynchronously, so type_spinner has no items until the callback
		// binds them.
		setSpinnerData();
		setKcAdapter();

		validator = new Validator(this);
		// Fires only when checkPassword calls validate(); a wrong password shows a toast and
		// nothing is submitted.
		validator.setValidationListener(new SimpleValidatorListener() {
			@Override
			public void onValidationSucceeded() {
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}

		});

		doCheckPsw(0);
	}

	/**
	 * 设置spinner数据
	 */
	private void setSpinnerData() {
		Api.IPOSTAsync(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The loading indicator is hidden whatever the outcome.
				type_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					// With an empty list no adapter is bound, so getSelectedItem() stays null and
					// doCheck blocks saving.
					if (result.OrderType.size() > 0) {
						bindSpinnerData(result);
					} else {
						UIHelper.ToastMessage(getApplicationContext(),
								getApplicationContext().getResources().getString(R.string.bu_type_no_data));
					}
				} else {
					UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
				}
			}
		});
	}

	/**
	 * 绑定spinner数据
	 */
	private void bindSpinnerData(com.velteto.android.emalltone.task.Result result) {
		type_adapter = new DicAdapter(this, result.OrderType);
		type_spinner.setAdapter(type_adapter);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		jxsid_layout = (RelativeLayout) findViewById(R.id.bu_order_jxsid_layout);
		jxsid_text = (TextView) findViewById(R.id.bu_order_jxsid);

		shop_num_layout = (RelativeLayout) findViewById(R.id.bu_order_shop_num_layout);
		shop_num_text = (TextView) findViewById(R.id.bu_order_shop_num);

		type_right = (ProgressBar) findViewById(R.id.bu_custom_type_right);
		type_spinner = (Spinner) findViewById(R.id.bu_custom_type);
		kc_right = (ProgressBar) findViewById(R.id.bu_order_kc_type_right);
		kc_spinner = (Spinner) findViewById(R.id.bu_order_kc_type);
		// The stock type list is built locally, so its loading indicator is never needed.
		kc_right.setVisibility(View.GONE);

		save_btn = (Button) findViewById(R.id.bu_order_save_btn);

		jxsid_layout.setOnClickListener(buttonListener);
		shop_num_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);

		bindShopNameClickAction();
	}

	/**
	 * 通过编号回显经销商信息
	 */
	private void bindShopNameClickAction() {
		RelativeLayout add_friend_shop_name_layout = (RelativeLayout) findViewById(R.id.add_friend_shop_name_layout);
		final TextView shop_name = (TextView) findViewById(R.id.add_friend_shop_name);
		add_friend_shop_name_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
					@Override
					public com.velteto.android.emalltone.task.Result doInBackground() {
						// Looks up the name for whatever shop number is currently shown, trimmed;
						// an empty field is sent as an empty string.
						return Api.findUserName(shop_num_text.getText().toString().trim());
					}

					@Override
					public void postResult(com.velteto.android.emalltone.task.Result result) {
						if (result.bSuccess) {
							shop_name.setText(result.strRealName);
						} else {
							// Any unsuccessful result is reported to the user as an unknown dealer
							// number.
							shop_name.setText("经销商编号不存在");
						}
					}
				});
			}
		});
	}

	/**
	 * 设置库存adapter
	 */
	private void setKcAdapter() {
		// Two fixed entries, so kc_spinner always has a selection; its value "1" or "2" is sent as
		// UpgradePoint.
		List<DicBean> pointList = new ArrayList<DicBean>();
		pointList.add(new DicBean("店支付库存", "1"));
		pointList.add(new DicBean("奖励积分库存", "2"));
		kc_adapter = new DicAdapter(this, pointList);
		kc_spinner.setAdapter(kc_adapter);
	}

	/**
	 * 监听
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view id passed to redirectTo comes back as resultCode in onActivityResult, which
			// decides which field gets filled.
			if (v == jxsid_layout) {
				redirectTo(InputYBActivity.class, jxsid_text.getText().toString(), R.id.bu_order_jxsid,
						StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_dealer_id));
			}
			if (v == shop_num_layout) {
				redirectTo(InputYBActivity.class, shop_num_text.getText().toString(), R.id.bu_order_shop_num, "输入所属店编号");
			}
			if (v == save_btn) {
				// Saving does not submit directly; it starts the confirm, check and password
				// chain.
				showEnsureDialog(StringUtils.getString(getApplicationContext(), R.string.system_msg),
						StringUtils.getString(getApplicationContext(), R.string.dialog_ensure_bu));
			}
		}
	};

	/**
	 * 验证二级密码
	 */
	private void checkPassword() {
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
			@Override
			public void OnButtonListener(int btn, String strPassword) {
				// 1 confirms, 2 cancels with a toast, 3 resets the operation password and leaves
				// the dialog open.
				if (btn == 1) {
					two_password = strPassword;
					validator.validate();
					dialog.CloseDialog();
				} else if (btn == 2) {
					UIHelper.ToastMessage(getApplicationContext(),
							StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				} else if (btn == 3) {
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	/**
	 * 弹出对话框
	 */
	private void showEnsureDialog(String title, String content) {
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		// The listener is attached right after opening; it is in place before the user can tap a
		// button.
		ensureDialog.OpenEnsureDialog(title, content);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
			@Override
			public void onButtonListener(int btn) {
				switch (btn) {
				case 1:
					ensureDialog.CloseEnsureDialog();
					// If a form check fails, the user stays on the form and sees a toast.
					if (doCheck()) {
						checkPassword();
					}
					break;

				case 2:
					ensureDialog.CloseEnsureDialog();
					// Choosing the second button closes the activity and the unsaved form is
					// dropped.
					finish();
					break;
				}
			}
		});
	}

	/**
	 * 表单校验
	 */
	private boolean doCheck() {
		// Checks run in order and stop at the first failure, so only one toast is shown.
		String uid = jxsid_text.getText().toString().trim();
		if (StringUtils.isEmpty(uid)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer));
			return false;
		}
		if (StringUtils.isEmpty(shop_num_text.getText().toString())) {
			UIHelper.ToastMessage(getApplicationContext(), "所属店编号不能为空");
			return false;
		}
		if (type_spinner.getSelectedItem() == null) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(), R.string.bu_type_no_data));
			return false;
		}
		// At least one product must be chosen in the fragment.
		if(goodFragment.isEmpty()){
			UIHelper.ToastMessage(this, "请选择产品");
			return false;
		}
		return true;
	}

	/**
	 * 提交
	 * 
	 * @param strPassword 二级密码
	 */
	protected void doTrasfer(final String strPassword) {
		// Avoids stacking a second wait dialog if one is already showing.
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
		}
		// doCheck has already ensured a type is selected, and the stock spinner always holds one
		// of its two fixed entries.
		final String UpType = ((DicBean) type_spinner.getSelectedItem()).varDicValue;// 升级类型
		final String UpgradePoint = ((DicBean) kc_spinner.getSelectedItem()).varDicValue;// 库存类型
		// The calculator is read on the main thread, before the background task starts.
		final GoodFragment.Caculator caculator = goodFragment.getCaculator();
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// Totals are sent as double strings, so 100 becomes "100.0" and 12.5 stays "12.5".
				// The dealer ID is passed twice, first as typed and then trimmed.
				return Webservice.UserGradeUpdate_Personal(
						"",
						UpType,
						getUser_2().getVarBranch(),
						jxsid_text.getText().toString(),
						getUser_2().getVarUID(),
						shop_num_text.getText().toString(),
						String.valueOf(caculator.totalMoney().doubleValue()),
						String.valueOf(caculator.totalPv().doubleValue()),
						caculator.varProductNOs(),
						caculator.pCounts(),
						caculator.jCounts(),
						caculator.mnyPrices(),
						caculator.mnyPVs(), 
						jxsid_text.getText().toString().trim(), 
						strPassword);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				// The wait dialog is closed in both branches before the alert appears; the alert
				// icon and flag differ by outcome.
				dismissWaitDialog();
				if (result.bSuccess) {
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg,
							R.drawable.icon_alert_smail, true);
				} else {
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg,
							R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two view ids handled here read data; any other resultCode falls through without
		// touching it.
		switch (resultCode) {
		case R.id.bu_order_shop_num:
			shop_num_text.setText(data.getStringExtra("data"));
			break;
		case R.id.bu_order_jxsid:
			jxsid_text.setText(data.getStringExtra("data"));
			// After a dealer ID is chosen, its shop number is filled in and the ID is checked.
			doCheckUserID(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

	/**
	 * 验证用户ID
	 */
	private void doCheckUserID(final String userID) {
		/**
		 * 根据用户ID获取信息，并回显出来
		 */
		if (!TextUtils.isEmpty(userID)) {
			// Two independent requests start here with no ordering between them; on success the
			// shop number arrives in strMsg.
			execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
				@Override
				public com.velteto.android.emalltone.task.Result doInBackground() {
					return Webservice.ReadUserAndShopInfo(userID);
				}

				@Override
				public void postResult(com.velteto.android.emalltone.task.Result result) {
					if (result.bSuccess) {
						shop_num_text.setText(result.strMsg);
					}
				}
			});

			/**
			 * 验证用户ID是否存在
			 */
			Api.getUserModelAsync(userID, new TaskCallback() {// 经销商ID存不存在
						@Override
						public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
							// An unknown ID shows an alert and clears the field, so doCheck
							// rejects the form until a valid ID is entered.
							if (!result.bSuccess) {
								showAlert(
										StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
										StringUtils.getString(getApplicationContext(),
												R.string.add_user_toast_dealer_true), R.drawable.icon_alert_cry, false);
								jxsid_text.setText("");
							}
						}
					});
		}
	}

}
