/*
 * Collects a reward-product order: the embedded goods fragment supplies products and quantities,
 * and the form supplies receiver, phone, address, warehouse and spare contact. On startup it shows
 * a session message, loads the saved shipping info, then resolves three area names and the
 * warehouse list from that info. Save runs doCheck, then the password dialog, then the validator,
 * a password match and a confirmation dialog, and only then doTrasfer sends the order in the
 * background. The area id strings, varProvince/varCity/varCounty and address are shared by
 * loading, the address editor result, validation and submission. On success it posts
 * AgreementSignedEvent and offers a jump to the order list.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.ShopWallet;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputBZActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.QueryOrderActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.event.AgreementSignedEvent;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

public class Shop10RewardProductActivity extends SessionActivity implements
PasswordDialog.PasswordOnButtonListener{

	private TextView zmdid;
	private TextView shr;
	private TextView yb;
	private TextView lxdh;
	private TextView dz;
	private TextView ckdzname;
	private TextView bz;
	private TextView reward;
	private TextView spare_contacts;
	private TextView spare_phone;

	private Spinner ssck;

	private Button save_btn;
	private ProgressBar store_progress;
	private ProgressBar dz_progress;

	private RelativeLayout zmdid_layout;
	private RelativeLayout ckdzname_layout;
	private RelativeLayout shr_layout;
	private RelativeLayout yb_layout;
	private RelativeLayout lxdh_layout;
	private RelativeLayout dz_layout;
	private RelativeLayout bz_layout;
	private RelativeLayout ssck_layout;
	private RelativeLayout spare_contact_layout;
	private RelativeLayout spare_phone_layout;

	private String varStoCode;
	private String varProvince;
	private String varCity;

	private String varCounty;
	private String intCountyID;
	private String intCityID;
	private String intProvinceID;
	private String address;

	private PasswordDialog passwordDialog;

	private Validator validator;

	private String two_password;

	private User user;

	/**
	 * Assigned here and never read by the shown methods; the order call does not take it.
	 */
	private String chrOrderType = "0";

	/**
	 * Static one-entry list bound in bindView so the spinner is never empty before real stores
	 * load; its single entry sits at position 0, which doCheck rejects, so saving is blocked until
	 * a real list arrives.
	 */
	private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();
	static {
		defaultStoreList.add(new StoreBean("暂无绑定仓库"));
	}

	/**
	 * Created in onCreate and used later by doCheck (isEmpty) and doTrasfer (getCaculator), so it
	 * must be attached before Save can be pressed.
	 */
	GoodFragment goodFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment goes into R.id.fragment_container of the layout from getLayout, so that
		// layout must define this container.
		goodFragment = GoodFragment.newInstance("12");

		// 添加商品Fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container,goodFragment).commit();
	}

	@Override
	protected void init() {
		//显示金额
		String msg = getSession().get("10strCanUseCount")== null?"":getSession().get("10strCanUseCount");

		// Type 0 only shows the message; its OK button does not submit anything.
		showRewardDilog(msg, 0);
		bindView();
		loadFee();
		// 设置验证密码
		passwordDialog = new PasswordDialog(this);
		passwordDialog.SetPasswordListener(this);

		// 设置校验
		validator = new Validator(this);
		// Runs when OnButtonListener calls validate() after the user enters a password, so
		// two_password is already set when this listener fires.
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				// A matching password does not submit directly: it shows a second session message
				// with type 1, whose OK button calls doTrasfer.
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					String msg = getSession().get("10strSubmitCount")== null?"":getSession().get("10strSubmitCount");
					showRewardDilog(msg,1);
				} else {
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		doCheckPsw(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * 显示返利提示框
	 *
	 * @param msg
	 *            提示信息
	 * @param type
	 *            订单提交请求
	 */
	private void showRewardDilog(String msg, final int type) {
		// Shared by the startup notice (type 0) and the pre-submit confirmation (type 1); type is
		// final so the click listener can read it.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (type == 1)  {
					doTrasfer(two_password);
				}
				
			}
		}).show();
	}

	
	/**
	 * 获取用户的钱包信息
	 */
	private void loadDate() {
		// loadDate and loadNewData start back to back and share one wait dialog; this check stops
		// a second dialog, and whichever request returns first dismisses it.
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.waiting_dialog_loading));
		}

		Api.searchWalletShopCenter(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.isSuccess()) {
					// The wallet list is wrapped in a ShopWallet and passed on; failures go to
					// UIHelper.doCheckSystem instead.
					List<Wallet> shoplist = result.shopCenterWalletList;

					ShopWallet shopWallet = new ShopWallet(shoplist);
					initShopWallet(shopWallet);

				} else {
					UIHelper.doCheckSystem(Shop10RewardProductActivity.this, result);
				}

			}
		});

	}

	/**
	 * 加载收货默认地址
	 */
	private void loadFee() {
		// Listeners are attached before the requests start; dz_layout stays disabled from bindView
		// until the area names arrive.
		uiReady();
		loadDate();
		loadNewData();
	}

	private void loadNewData() {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.waiting_dialog_loading));
		}

		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// Runs off the UI thread and returns the saved shipping record for the current
				// user id.
				return Webservice.GetShippingInfoByUID(getUser_2().getVarUID());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					// Only the first record is used. The ints are turned into strings by prefixing
					// "", e.g. a province id of 0 gives "0", which doCheck later rejects.
					ShopModel shopModel = result.ShopModel.get(0);

					// 收货人地址
					intProvinceID = "" + shopModel.intShopProvince;
					intCityID = "" + shopModel.intShopCity;
					intCountyID = "" + shopModel.intShopCounty;
					varStoCode = shopModel.varStoCode;
					address = shopModel.varShopAddress;
					// 收货人联系方式
					lxdh.setText(shopModel.varShopTel);
					shr.setText(shopModel.nvrLinkMan);
					// Name lookups need the ids set just above, so they start only after this
					// record is read.
					loadDZDate();

				} else {
					// On failure both progress bars are hidden and the address row stays disabled,
					// so the address editor cannot open with unset ids.
					dz_progress.setVisibility(View.GONE);
					store_progress.setVisibility(View.GONE);
					dz_layout.setEnabled(false);
					showAlert(
							StringUtils.getString(getApplicationContext(),
									R.string.system_msg), result.strMsg,
									R.drawable.icon_alert_cry, false);
				}

			}
		});
	}
	/**
	 * Counts completions of the three area-name lookups in loadDZDate; loadDzFinish runs when it
	 * reaches 3.
	 */
	private int areaLoadCount = 0;
	private void loadDzFinish() {
	
		dz_progress.setVisibility(View.GONE);
		dz_layout.setEnabled(true);
		if (!StringUtils.isEmpty(varProvince) && !StringUtils.isEmpty(varCity)
				&& !StringUtils.isEmpty(varCounty)) {
			dz.setText(varProvince + varCity + varCounty	+ address);
		}

	}
	/**
	 * Fires four requests at once; their callbacks can arrive in any order, so the address text is
	 * written once the third name lookup completes and all three names are known.
	 */
	private void loadDZDate() {
		if (user == null) {
			user = MainApp.getInstance().getUser_2();

		}

		// Each name callback stores its name on success and then bumps the count, so a failed
		// lookup still counts toward 3. If any name is missing, dz is not written by this pass.
		Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					varProvince = result.ProvModel.get(0).varProvince;
				}
				areaLoadCount++;
				if (areaLoadCount == 3) {
					// Example: city and county came back first, so this province callback
					// makes the count 3 and loadDzFinish writes province + city + county + address into dz.
					loadDzFinish();
				}

			}
		});
		Api.searchAreaInfo(6, intCityID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					varCity = result.CityModel.get(0).varCity;
				}
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}

			}
		});
		Api.searchAreaInfo(7, intCountyID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					varCounty = result.CountyModel.get(0).varCounty;
				}
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}

			}
		});

		loadStoreList();
	}

	private void loadStoreList() {
		// The store list is loaded apart from the count; its progress bar is hidden even on
		// failure, and an empty or failed list leaves the previous adapter bound.
		Api.searchAreaInfo(4, intCityID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				store_progress.setVisibility(View.GONE);
				if (result.bSuccess) {
					List<StoreBean> stores = result.StoreList;
					if (!NOP.isEmpty(stores)) {
						// A prompt entry is put at index 0, so an unchanged spinner keeps position
						// 0 and fails the warehouse check in doCheck.
						stores.add(0, new StoreBean(
								getString(R.string.place_check_store)));

						bindStoreList(stores);
					}
				}
			}
		});
	}

	/**
	 * 绑定仓库下
	 */
	private void bindStoreList(List<StoreBean> list) {
		// Builds a new adapter each time, replacing the previous list; after binding it asks for
		// the preset store of the current city id.
		ArrayAdapter<StoreBean> warehouseAdapter = new ArrayAdapter<StoreBean>(
				this, R.layout.simple_spinner_item, list);
		warehouseAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(warehouseAdapter);

		// The matching entry is selected later, when the request in bindStore returns.
		bindStore(intCityID);

	}

	private void initShopWallet(ShopWallet shopWallet) {


	}

	private void bindView() {

		zmdid_layout = (RelativeLayout) findViewById(R.id.order_zmdid_layout);
		zmdid = (TextView) findViewById(R.id.order_zmdid);
		ckdzname_layout = (RelativeLayout) findViewById(R.id.order_ckdzname_layout);
		ckdzname = (TextView) findViewById(R.id.order_ckdzname);
		shr_layout = (RelativeLayout) findViewById(R.id.order_shr_layout);
		shr = (TextView) findViewById(R.id.order_shr);
		yb_layout = (RelativeLayout) findViewById(R.id.order_yb_layout);
		yb = (TextView) findViewById(R.id.order_yb);
		lxdh_layout = (RelativeLayout) findViewById(R.id.order_lxdh_layout);
		lxdh = (TextView) findViewById(R.id.order_lxdh);
		dz_layout = (RelativeLayout) findViewById(R.id.order_dz_layout);
		dz = (TextView) findViewById(R.id.order_dz);
		bz_layout = (RelativeLayout) findViewById(R.id.order_bz_layout);
		bz = (TextView) findViewById(R.id.order_bz);
		ssck_layout = (RelativeLayout) findViewById(R.id.order_ssck_layout);
		ssck = (Spinner) findViewById(R.id.order_ssck);
		spare_contact_layout = (RelativeLayout) findViewById(R.id.order_spare_contact_layout);
		spare_contacts = (TextView) findViewById(R.id.order_spare_contact);
		spare_phone_layout = (RelativeLayout) findViewById(R.id.order_spare_phone_layout);
		spare_phone = (TextView) findViewById(R.id.order_spare_phone);
		store_progress = (ProgressBar) findViewById(R.id.order_ssck_right);
		dz_progress = (ProgressBar) findViewById(R.id.order_dz_load_iv);
		save_btn = (Button) findViewById(R.id.order_save_btn);
		// Fills ID, receiver and postcode from the logged-in user before the shipping record
		// arrives; loadNewData later overwrites the receiver with the saved link man.
		user = MainApp.getInstance().getUser_2();
		zmdid.setText(user.getVarUserID());
		shr.setText(user.getVarContact_Name());
		yb.setText(user.getVarZipCode());
		// Stays disabled until all three area names are loaded, because the click handler parses
		// the id strings with Integer.valueOf.
		dz_layout.setEnabled(false);
		bindStoreList(defaultStoreList);
	}

	private void uiReady() {

		ckdzname_layout.setOnClickListener(buttonListener);
		shr_layout.setOnClickListener(buttonListener);
		yb_layout.setOnClickListener(buttonListener);
		lxdh_layout.setOnClickListener(buttonListener);
		dz_layout.setOnClickListener(buttonListener);
		bz_layout.setOnClickListener(buttonListener);
		ssck_layout.setOnClickListener(buttonListener);
		spare_contact_layout.setOnClickListener(buttonListener);
		spare_phone_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);
	}

	@Override
	protected int getLayout() {
		return R.layout.act_reward_10_product;
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported: account fields get an
	 * alert, form fields a toast. Returns true only when every check passes.
	 */
	private boolean doCheck() {
		boolean result = false;

		User user = MainApp.getInstance().getUser_2();
		if (goodFragment.isEmpty()) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_toast_goods_number),
									R.drawable.icon_alert_cry, false);
		}
		else if (StringUtils.isEmpty(user.getVarBranch())) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_toast_bm),
									R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getVarUID())) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.order_prepared_toast_uid),
									R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getVarUserID())) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.add_user_toast_varUserID),
									R.drawable.icon_alert_cry, false);
			// 会员类型，集配中心/个人
		} else if (StringUtils.isEmpty(user.getChrShopType())) {
			showAlert(
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_wrong_title),
							StringUtils.getString(getApplicationContext(),
									R.string.order_prepared_toast_chrshoptype),
									R.drawable.icon_alert_cry, false);
		}

		else if (StringUtils.isEmpty(shr.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.order_prepared_toast_shr_empty));
		} else if (StringUtils.isEmpty(lxdh.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.order_prepared_toast_lxdh_empty));
		} else if (!StringUtils.isPhoneNum(lxdh.getText().toString().trim())) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.input_phone_wrong));
		} else if (StringUtils.isEmpty(varProvince) || StringUtils.isEmpty(varCity)
				|| StringUtils.isEmpty(varCounty)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
		} else if (Integer.valueOf(intProvinceID) == 0) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
		} else if (StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddressLocal));
		} else if (ssck.getSelectedItemPosition() == 0) {
			// 判断是否选择仓库
			UIHelper.ToastMessage(getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.order_prepated_toast_store_empty));
		} else if (StringUtils.isEmpty(spare_contacts.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					"备用联系人不能为空");
		} else if (StringUtils.isEmpty(spare_phone.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(),
					"备用联系人电话不能为空");
		}else {
			result = true;
		}
		return result;
	}


	/**
	 * 提交订单
	 *
	 * @param two_password
	 *            二级密码
	 */
	private void doTrasfer(final String two_password) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.double_spending_submiting));
		}

		// The calculator gives the product numbers and quantities that go in the request alongside
		// the form fields.
		final GoodFragment.Caculator caculator = goodFragment.getCaculator();

		final String varReceiveMan = shr.getText().toString().trim();
		final String varPhone = lxdh.getText().toString().trim();
		final String varZipCode = yb.getText().toString().trim();
		final String varMemo = bz.getText().toString().trim();
		final String varSpareContacts = spare_contacts.getText().toString().trim();
		final String varSparePhone = spare_phone.getText().toString().trim();

		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {

				// 获取订单提交数据
				return Webservice.GetTenPercentProducts(
						getUser_2().getVarUID(), readStoreId(), varReceiveMan,
						intProvinceID, intCityID, intCountyID, address,
						varPhone, varZipCode, varMemo,
						caculator.varProductNOs(), caculator.intQTYs(),
						varSpareContacts,varSparePhone,two_password);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();

				if (result.bSuccess) {
					// The event is posted before the dialog so other parts of the app subscribed
					// on the bus learn of the order at once.
					MainApp.getBus().post(new AgreementSignedEvent());
					showJumpAlert();
				} else {
					showAlert(
							StringUtils.getString(getApplicationContext(),
									R.string.order_smg), result.strMsg,
									R.drawable.icon_alert_cry, false);
				}

			}
		});
	}

	/**
	 * 跳转提示
	 */
	private void showJumpAlert() {
		// Not cancelable, so the user must pick a button: the negative one closes this screen, the
		// positive one replaces it with an order list.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("订货信息");
		builder.setMessage("您已订货成功，是否前往订货记录查看详情？");
		builder.setNegativeButton("不，谢谢！", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setPositiveButton("现在前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Shop users go to QueryOrderActivity; everyone else goes to
				// QueryOrder_PersonalActivity.
				if (getUser_2().isChrIsShop())
					startActKillSelf(QueryOrderActivity.class);
				else {
					startActKillSelf(QueryOrder_PersonalActivity.class);
				}
			}
		}).setCancelable(false).show();
	}

	/**
	 * 读取仓库ID
	 */
	private String readStoreId() {
		// Casts the selected item, so the spinner must be bound to StoreBean items; the prompt
		// entry is excluded by doCheck before this runs.
		return ((StoreBean) ssck.getSelectedItem()).varStoCode;
	}

	@Override
	public void OnButtonListener(int status, String Password) {
		// Status 2 only closes the dialog; status 3 calls reSetOpPwd and leaves the dialog as it
		// is.
		if (status == 2) {
			passwordDialog.CloseDialog();
		}
		if (status == 1) {
			// The password is stored before validate() because the validation listener and then
			// doTrasfer read this field.
			two_password = Password;
			validator.validate();
			passwordDialog.CloseDialog();
		}
		if (status == 3) {
			reSetOpPwd();
		}

	}

	/**
	 * Separate ifs compare the clicked view by identity, so each click runs exactly one branch.
	 * Most rows open an input screen that sends the text back to onActivityResult keyed by the
	 * field's view id.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == ckdzname_layout) {
				// Fills the row at once from the user's real name instead of opening an input
				// screen.
				ckdzname.setText(user.getVarRealName());
			}
			if (v == shr_layout) {
				// 收货人
				redirectTo(InputYBActivity.class, shr.getText().toString(),
						R.id.order_shr, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_shr));
			}
			if (v == yb_layout) {
				// 邮编
				redirectTo(InputYBActivity.class, yb.getText().toString(),
						R.id.order_yb, StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_enter_code_number));
			}
			if (v == lxdh_layout) {
				// 联系电话
				redirectTo(InputYBActivity.class, lxdh.getText().toString(),
						R.id.order_lxdh, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_mobile));
			}
			if (v == dz_layout) {
				// 收货地址
				UIHelper.redirectToAddManager(Shop10RewardProductActivity.this, R.id.order_dz,
						varProvince, varCity,
						varCounty, address,
						Integer.valueOf(intProvinceID), Integer.valueOf(intCityID), Integer.valueOf(intCountyID));
			}

			if (v == bz_layout) {
				// 备注
				redirectTo(InputBZActivity.class, bz.getText().toString(),
						R.id.order_bz, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_bz));
			}

			if (v == save_btn) {
				// The password dialog opens only after every form check passes; the order itself
				// is sent later, from the confirmation dialog.
				if (doCheck()) {

					passwordDialog.OpenDialog();
				}
			}
			if (v == spare_contact_layout) {
				// 备用联系人
				redirectTo(InputYBActivity.class, spare_contacts.getText().toString(),
						R.id.order_spare_contact, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_spare_contact));
			}
			if (v == spare_phone_layout) {
				// 备用联系人电话
				redirectTo(InputYBActivity.class, spare_phone.getText().toString(),
						R.id.order_spare_phone, StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_spare_phone));
			}

		}
	};

	private AnimationDrawable getAnimation(ImageView iv) {
		AnimationDrawable animationDrawable = (AnimationDrawable) iv
				.getBackground();
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	/**
	 * Asks for the preset store of a city; on success setStore selects it, and on failure the
	 * current selection is kept.
	 */
	private void bindStore(String cityID) {
		Api.searchAreaInfo(8, cityID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					setStore(result.varStore);
				}
			}
		});
	}

	private void setStore(String store) {
		// Scans every adapter entry and selects each one whose code equals the given store, so
		// with duplicates the last match wins; with no match the selection stays where it was.
		int count = ssck.getAdapter().getCount();
		Object obj;
		for (int i = 0; i < count; i++) {
			obj = ssck.getItemAtPosition(i);
			if (obj instanceof StoreBean) {
				if (((StoreBean) obj).varStoCode.equals(store)) {
					ssck.setSelection(i);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, matched against the view ids the click handler passed to
		// redirectTo; other codes, including a cancelled screen, fall to default and change
		// nothing.
		switch (resultCode) {
		case R.id.order_shr:
			shr.setText(data.getStringExtra("data"));
			break;
		case R.id.order_yb:
			yb.setText(data.getStringExtra("data"));
			break;
		case R.id.order_lxdh:
			lxdh.setText(data.getStringExtra("data"));
			break;
		case R.id.order_dz:
			Bundle b = data.getBundleExtra("bundle");
			
			// The address editor returns ints, which are turned back into strings to match how
			// loadNewData stores them.
			intProvinceID = "" + b.getInt("intProvinceID");
			varProvince = "" + b.getString("varProvince");
			intCityID = "" + b.getInt("intCityID");
			varCity = b.getString("varCity");
			intCountyID = "" + b.getInt("intCountyID");
			varCounty = b.getString("varCounty");
			address = b.getString("address");
			
			// A new city has its own warehouses, so the store list is reloaded before the
			// address text is rebuilt.
			bindStoreList(defaultStoreList);
			loadStoreList();
			dz.setText(varProvince + varCity + varCounty + address);
			break;

		case R.id.order_bz:
			bz.setText(data.getStringExtra("data"));
			break;
		case R.id.order_spare_contact:
			spare_contacts.setText(data.getStringExtra("data"));
			break;
		case R.id.order_spare_phone:
			spare_phone.setText(data.getStringExtra("data"));
			break;
		default:
			break;
		}

	}

}
