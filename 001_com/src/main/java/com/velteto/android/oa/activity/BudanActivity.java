/*
 * Lets the signed-in shop user fill in and submit a goods order with shipping details, a
 * warehouse, a dealer number and two option groups, sent to the web method "UserGradeUpdateNew".
 * init binds the views and requests a dictionary remark; only when that succeeds are the click
 * listeners attached and the wallet balances and default shipping info loaded, and the shipping
 * info in turn starts the area-name and warehouse lookups. Each input row opens an editor activity
 * that answers through onActivityResult with the row's view id as result code, while the dealer
 * number returns as an event on the app bus. Saving runs doCheck, then the password dialog, the
 * validator, a confirm dialog and finally doTrasfer.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.form.EditEvent;
import com.velteto.android.oa.form.InputActivity;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the password dialog callback so that OnButtonListener receives the button pressed and
 * the entered operator password.
 */
public class BudanActivity extends SessionActivity implements
		PasswordDialog.PasswordOnButtonListener {

	/**
	 * Shows a wallet balance, formatted to two decimals by initShopWallet once loadDate returns.
	 */
	private TextView dzfye;
	private TextView jljfye;
	/**
	 * Filled in bindView with the current user's user ID and not changed afterwards.
	 */
	private TextView zmdid;
	private TextView ckdzname;
	private TextView dz;
	/**
	 * Prefilled from the default shipping info in loadNewData, then editable through an editor
	 * activity; doCheck requires it to be non-empty.
	 */
	private TextView shr;
	private TextView yb;
	/**
	 * Prefilled from the shop model; doCheck requires it to be non-empty and to pass
	 * StringUtils.isPhoneNum.
	 */
	private TextView lxdh;
	private TextView bz;
	private TextView spare_contacts;
	private TextView spare_phone;
	/**
	 * Set only by onEditEvent; doCheck requires it and doTrasfer sends it as varUserID.
	 */
	private TextView dealer;
	/**
	 * The tag of its checked button is sent as strPayType; checking sjfs_radio1 hides the yhgz
	 * view and any other choice shows it.
	 */
	private RadioGroup sjfsGroup;
	/**
	 * The tag of its checked button is sent as orderType.
	 */
	private RadioGroup payRadioGroup;

	private Button save_btn;

	private RelativeLayout dzfye_layout;
	private RelativeLayout jljfye_layout;
	private RelativeLayout zmdid_layout;
	private RelativeLayout ckdzname_layout;
	/**
	 * Stays disabled until all three area-name lookups have returned, because its click handler
	 * parses the area IDs with Integer.valueOf.
	 */
	private RelativeLayout dz_layout;
	private RelativeLayout shr_layout;
	private RelativeLayout yb_layout;
	private RelativeLayout lxdh_layout;
	private RelativeLayout bz_layout;
	private RelativeLayout ssck_layout;
	private RelativeLayout spare_contact_layout;
	private RelativeLayout spare_phone_layout;

	private CheckBox dzfye_box;
	private CheckBox jljfye_box;
	/**
	 * Spinner shown while the warehouse list loads; hidden when that lookup returns or when the
	 * shipping info fails.
	 */
	private ProgressBar store_progress;
	private ProgressBar dz_progress;

	/**
	 * validate() is only called after the password dialog's confirm button, and its success
	 * handler reads two_password.
	 */
	private Validator validator;

	/**
	 * 订单传入Type变量
	 */
	private String chrOrderType = "0";

	/**
	 * Supplies the goods list: doCheck asks it whether it is empty and doTrasfer takes its
	 * Caculator for product numbers and quantities.
	 */
	GoodFragment goodFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Added under its class name as tag so that a recreated activity finds this same
			// fragment instead of adding a second copy.
			goodFragment = GoodFragment.newInstance("4", getUser_2()
					.isChrIsShop());
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.goodFragment, goodFragment,
							GoodFragment.class.getName()).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager()
					.findFragmentByTag(GoodFragment.class.getName());
		}
		// Registration lets onEditEvent receive the dealer number; onDestroy unregisters so the
		// bus drops this activity.
		MainApp.getBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getBus().unregister(this);
	}

	/**
	 * Counts finished province, city and county lookups in loadDZDate; the third completion, in
	 * whatever order, ends the address loading.
	 */
	private int areaLoadCount = 0;
	/**
	 * Single placeholder entry bound before real warehouses arrive; since it sits at position 0,
	 * doCheck refuses to save while it is the only choice.
	 */
	private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();

	static {
		defaultStoreList.add(new StoreBean("暂无绑定仓库"));
	}

	@Override
	protected void init() {
		// Views must be bound before loadFee, because its callbacks attach listeners to them and
		// fill them in.
		bindView();
		loadFee();
		passwordDialog = new PasswordDialog(this);
		passwordDialog.SetPasswordListener(this);
		validator = new Validator(this);

		validator
				.setValidationListener(new SimpleValidatorListener() {
					public void onValidationSucceeded() {
						// The confirm dialog only opens when the entered password matches the
						// stored operator password; otherwise a toast reports it and nothing is
						// sent.
						if (MainApp.getInstance()
								.isOperatPwdMatched(two_password)) {
							showConfirmDialog(two_password);
						} else {
							UIHelper.showToast(StringUtils.getString(
									getApplicationContext(),
									R.string.two_psw_wrong));
						}
					}
				});
		doCheckPsw(0);
	}

	/**
	 * 弹出提示
	 */
	private void showConfirmDialog(String two_password) {
		// 补单升级confirm弹出框
		String titlestr = "提示";
		String secondtitlestr = "此操作包含补单升级加订货，请注意查收货物！";
		showEnsureDialog(titlestr, secondtitlestr);
	}

	private PasswordDialog passwordDialog;

	/**
	 * 提示框
	 * 
	 * @param title
	 */
	private void showEnsureDialog(String title, String msg) {
		// A new dialog is built per call; the listener closes it before acting on the chosen
		// button.
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		ensureDialog.OpenEnsureDialog(title, msg);
		ensureDialog
				.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
					@Override
					public void onButtonListener(int whichButton) {
						switch (whichButton) {
						// Button 1 confirms and submits with the two_password field, which
						// OnButtonListener set before validation; button 2 only closes.
						case 1:
							ensureDialog.CloseEnsureDialog();
							doTrasfer(two_password);
							break;
						case 2:
							ensureDialog.CloseEnsureDialog();
							break;
						}
					}
				});
	}

	private void loadDate() {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.waiting_dialog_loading));
		}
		// Fills the two balance fields from the shop-center wallet list; a failed result goes to
		// UIHelper.doCheckSystem.
		Api.searchWalletShopCenter(new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.isSuccess()) {
					List<Wallet> shoplist = result.shopCenterWalletList;
					initShopWallet(new ShopWallet(shoplist));
				} else {
					UIHelper.doCheckSystem(BudanActivity.this, result);
				}
			}
		});
	}

	private void loadFee() {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.waiting_dialog_loading));
		}
		// Gate for the whole screen: only a successful result attaches the row listeners and
		// starts the wallet and shipping loads, so on failure the rows stay inert.
		Api.getDicRemarksByDescEAndValueStringAsync("SpecialProduct",
				"product", "1", new TaskCallback() {
					@Override
					public void onTaskComplete(Task task,
							com.velteto.android.emalltone.task.Result result) {
						dismissWaitDialog();
						if (result.isSuccess()) {
							uiReady();
							loadDate();
							loadNewData();
						} else {
							UIHelper.doCheckSystem(BudanActivity.this, result);
						}
					}
				});

	}

	/**
	 * 将逗号分隔的产品编号转换为集合
	 */
	protected Set<String> createSet(String remarks) {
		HashSet<String> set = new HashSet<String>();
		String[] productIds = remarks.split(",");
		for (String id : productIds) {
			set.add(id);
		}
		return set;
	}

	/**
	 * 获取中心仓默认发货信息
	 */
	private void loadNewData() {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(),
					R.string.waiting_dialog_loading));
		}
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// Runs off the main thread; postResult then handles the Result on the UI side.
				return Webservice.GetShippingInfoByUID(getUser_2().getVarUID());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				// Only the first ShopModel is used; the area IDs are kept as decimal strings and
				// parsed back with Integer.valueOf by the address editor, doCheck and doTrasfer.
				if (result.bSuccess) {

					// 中心仓默认信息
					ShopModel shopModel = result.ShopModel.get(0);
					// 中心仓省代码
					intProvinceID = shopModel.intShopProvince + "";
					// 中心仓的市代码
					intCityID = shopModel.intShopCity + "";
					// 中心仓的县代码
					intCountyID = shopModel.intShopCounty + "";
					// 中心仓的默认发货仓库
					varStoCode = shopModel.varStoCode;
					// 中心仓详细地址
					address = shopModel.varShopAddress;
					// 联系电话
					lxdh.setText(shopModel.varShopTel);
					// 收货人
					shr.setText(shopModel.nvrLinkMan);
					// Needs the province, city and county IDs assigned just above, since each area
					// lookup is keyed by one of them.
					loadDZDate();
				} else {
					// Without shipping info both spinners stop and the address row stays disabled,
					// so the address editor can never open with unset IDs.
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

	private String intProvinceID;
	private String intCityID;
	private String intCountyID;
	private String varProvince;
	private String varStoCode;
	private String varCity;
	private String varCounty;
	private String address;
	private User user;

	/**
	 * Called only by the third area callback to finish; enables the address row whatever the
	 * lookups returned.
	 */
	private void loadDzFinish() {
		dz_progress.setVisibility(View.GONE);
		dz_layout.setEnabled(true);
	}

	private void loadDZDate() {
		if (user == null) {
			user = MainApp.getInstance().getUser_2();
		}

		// Three lookups run concurrently with codes 5, 6 and 7 for the province, city and county
		// IDs; their callbacks may arrive in any order.
		Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// Example: county returns first (areaLoadCount 1), province second (2), city third (3);
				// the city callback enables the row and writes the full address.
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}
				// The address text is only written by the callback that makes the count reach 3,
				// and only if that lookup itself succeeded.
				if (result.bSuccess) {
					varProvince = result.ProvModel.get(0).varProvince;
					if (areaLoadCount == 3) {
						dz.setText(varProvince + varCity + varCounty + address);
					}
				}
			}

		});
		Api.searchAreaInfo(6, intCityID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}
				if (result.bSuccess) {
					varCity = result.CityModel.get(0).varCity;
					if (areaLoadCount == 3) {
						dz.setText(varProvince + varCity + varCounty + address);
					}
				}
			}
		});
		Api.searchAreaInfo(7, intCountyID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}
				if (result.bSuccess) {
					varCounty = result.CountyModel.get(0).varCounty;
					if (areaLoadCount == 3) {
						dz.setText(varProvince + varCity + varCounty + address);
					}
				}
			}
		});
		// 绑定发货仓库
		Api.searchAreaInfo(4, intCityID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// Warehouse lookup with code 4, keyed by the city ID; the spinner stops whether or
				// not it succeeds.
				store_progress.setVisibility(View.GONE);
				if (result.bSuccess) {
					List<StoreBean> stores = result.StoreList;
					if (!NOP.isEmpty(stores)) {
						// A prompt entry is inserted at position 0, which doCheck rejects; on an
						// empty or failed result the placeholder list stays bound.
						stores.add(0, new StoreBean(
								getString(R.string.place_check_store)));
						bindStoreList(stores);
					}
				}
			}
		});
	}

	/**
	 * Replaces the spinner's items, then tries to select the default warehouse code from the
	 * shipping info.
	 */
	private void bindStoreList(List<StoreBean> list) {
		ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this,
				R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(adapter);
		// During bindView varStoCode has not been loaded yet; after the warehouse lookup it holds
		// the shop model's default code.
		setStore(varStoCode);
	}

	private void initShopWallet(ShopWallet shopWallet) {
		dzfye.setText(""
				+ StringUtils.getTwoFormat(shopWallet.getDzfzh()));
		jljfye.setText(""
				+ StringUtils.getTwoFormat(shopWallet.getJljfzh()));
	}

	/**
	 * Binds every view, then prefills the user-derived fields and the placeholder warehouse list
	 * before any request returns.
	 */
	private void bindView() {
		dzfye_layout = (RelativeLayout) findViewById(R.id.order_dzfye_layout);
		dzfye = (TextView) findViewById(R.id.order_dzfye);
		dzfye_box = (CheckBox) findViewById(R.id.order_dzfye_checkbox);
		jljfye_layout = (RelativeLayout) findViewById(R.id.order_jljfye_layout);
		jljfye = (TextView) findViewById(R.id.order_jljfye);
		jljfye_box = (CheckBox) findViewById(R.id.order_jljfye_checkbox);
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

		// 当前登录用户
		user = MainApp.getInstance().getUser_2();
		// 默认设置当前下单人的经销商号码
		zmdid.setText(user.getVarUserID());
		// 默认设置邮编
		yb.setText(user.getVarZipCode());

		// 默认地址不能点击
		dz_layout.setEnabled(false);
		// 默认仓库
		bindStoreList(defaultStoreList);
		dealer = (TextView) findViewById(R.id.dleaer_id_value);
		sjfsGroup = (RadioGroup) findViewById(R.id.sjfs_radio);
		payRadioGroup = (RadioGroup) findViewById(R.id.pay_radio);
	}

	private void uiReady() {
		dzfye_layout.setOnClickListener(buttonListener);
		jljfye_layout.setOnClickListener(buttonListener);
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
		// Opens the generic editor titled "经销商编号"; its value comes back through onEditEvent,
		// matched by that same title.
		findViewById(R.id.dealer_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = InputActivity.createIntent(BudanActivity.this, "经销商编号", dealer.getText().toString(), null);
				startActivity(intent);
			}
		});
		// This local refers to the same view as the sjfsGroup field bound in bindView.
		RadioGroup sjfsGroup = (RadioGroup) findViewById(R.id.sjfs_radio);
		sjfsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.sjfs_radio1) {
					findViewById(R.id.yhgz).setVisibility(View.GONE);
				} else {
					findViewById(R.id.yhgz).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Bus events from any editor arrive here; only one whose title equals the dealer editor's
	 * title text changes the dealer field.
	 */
	@Subscribe
	public void onEditEvent(EditEvent event) {
		if (TextUtils.equals(event.title, "经销商编号")) {
			dealer.setText(event.value);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.act_budan;
	}


	/**
	 * Dispatches on view identity; each redirectTo passes the row's view id, which comes back as
	 * resultCode in onActivityResult.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == ckdzname_layout) {
				// Fills the name straight from the cached user without opening an editor.
				ckdzname.setText(user.getVarRealName());
			}
			if (v == shr_layout) {
				redirectTo(
						InputYBActivity.class,
						shr.getText().toString(),
						R.id.order_shr,
						StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_shr));
			}
			if (v == yb_layout) {
				redirectTo(
						InputYBActivity.class,
						yb.getText().toString(),
						R.id.order_yb,
						StringUtils.getString(
								getApplicationContext(),
								R.string.add_user_enter_code_number));
			}
			if (v == lxdh_layout) {
				redirectTo(
						InputYBActivity.class,
						lxdh.getText().toString(),
						R.id.order_lxdh,
						StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_mobile));
			}
			// Passes the current area names and parsed IDs to the address manager; it answers with
			// result code order_dz and a bundle.
			if (v == dz_layout) {
				UIHelper.redirectToAddManager(BudanActivity.this,
						R.id.order_dz, varProvince, varCity, varCounty,
						address, Integer.valueOf(intProvinceID),
						Integer.valueOf(intCityID),
						Integer.valueOf(intCountyID));
			}
			if (v == bz_layout) {
				redirectTo(
						InputBZActivity.class,
						bz.getText().toString(),
						R.id.order_bz,
						StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_bz));
			}

			// The password dialog only opens once doCheck has passed every field check.
			if (v == save_btn) {
				if (doCheck()) {
					passwordDialog.OpenDialog();
				}
			}

			// 备用联系人
			if (v == spare_contact_layout) {
				redirectTo(
						InputYBActivity.class,
						spare_contacts.getText().toString(),
						R.id.order_spare_contact,
						StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_spare_contact));
			}
			// 备用联系人电话
			if (v == spare_phone_layout) {
				redirectTo(
						InputYBActivity.class,
						spare_phone.getText().toString(),
						R.id.order_spare_phone,
						StringUtils.getString(
								getApplicationContext(),
								R.string.double_spending_enter_spare_phone));
			}
		}
	};

	private String two_password;

	/**
	 * Checks in fixed order and stops at the first failure, showing that check's message: goods,
	 * user fields, receiver, phone, address, warehouse, spare contact, dealer, option choice.
	 */
	private boolean doCheck() {
		boolean check = false;
		User user = MainApp.getInstance().getUser_2();
		if (goodFragment.isEmpty()) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_goods_number),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getVarBranch())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getVarUID())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.order_prepared_toast_uid),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getVarUserID())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(user.getChrShopType())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), StringUtils.getString(
					getApplicationContext(), R.string.order_prepared_toast_chrshoptype),
					R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(shr.getText().toString().trim())) {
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
		} else if (StringUtils.isEmpty(varProvince)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
		} else if (Integer.valueOf(intProvinceID) == 0) {
			// Reached when the province ID parses to 0, for example when the shipping info or the
			// address editor gave province 0.
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_address));
		} else if (StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.add_user_toast_openAddressLocal));
		} else if (ssck.getSelectedItemPosition() == 0) {
			// Position 0 is either the prompt entry or the single placeholder, so a real warehouse
			// must be selected.
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.order_prepated_toast_store_empty));
		} else if (StringUtils.isEmpty(spare_contacts.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "备用联系人不能为空");
		} else if (StringUtils.isEmpty(spare_phone.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "备用联系人电话不能为空");
		} else if (StringUtils.isEmpty(dealer.getText().toString().trim())) {
			UIHelper.ToastMessage(this, "请输入经销商编号");
		} else if (sjfsGroup.getCheckedRadioButtonId() < 0) {
			// getCheckedRadioButtonId returns -1 while no option is checked.
			UIHelper.ToastMessage(this, "请选择补单升级方式");
		}
		else {
			check = true;
		}
		return check;
	}

	/**
	 * Reached only from the confirm dialog, after doCheck and the password check have passed.
	 */
	private void doTrasfer(final String two_password) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(
					getApplicationContext(), R.string.double_spending_submiting));
		}
		// The calculator is fetched on the main thread before the background work starts, which
		// then reads its product numbers and counts.
		final GoodFragment.Caculator caculator = goodFragment.getCaculator();
		new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
			@Override
			protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
				Method method = Context.current().method(
						"UserGradeUpdateNew");
				// The values sent for orderType and strPayType are the tags of the checked radio
				// buttons, not their ids or labels.
				method.add("orderType", (String) payRadioGroup.findViewById(payRadioGroup.getCheckedRadioButtonId()).getTag());
				method.add("strPayType", (String) sjfsGroup.findViewById(sjfsGroup.getCheckedRadioButtonId()).getTag());
				method.add("varUserID", dealer.getText().toString().trim());
				method.add("varShopUID", getUser_2().getVarUID());
				// The three area IDs sent below are parsed back to int from the strings set by
				// loadNewData or onActivityResult.
				method.add("varReceiveMan", shr.getText().toString() .trim());
				// 收货人所在省的代码
				method.add("intProvince", Integer.valueOf(intProvinceID).intValue());
				// 收货人所在市的代码
				method.add("intCity", Integer.valueOf(intCityID).intValue());
				// 收货人所在县、区的代码
				method.add("intCounty", Integer.valueOf(intCountyID).intValue());
				// 收货人地址
				method.add("varReceiveAddress", address);
				method.add("varPhone", lxdh.getText().toString() .trim());
				// 收货人邮编
				method.add("varZipCode", yb.getText().toString() .trim());
				// 订单备注
				method.add("varMemo", bz.getText().toString() .trim());
				// 订单仓库
				method.add("varWarehouseID", readStoreId());
				// 备用联系人
				method.add("strSpareContacts", spare_contacts.getText().toString().trim());
				// 备用联系电话
				method.add("strSparePhone", spare_phone.getText().toString().trim());
				// 升级补单产品编号
				method.add("varProductNOs",caculator.varProductNOs());
				// 升级补单数量
				method.add("intQTYs", caculator.pCounts());
				// 升级赠送产品数量
				method.add("intQTYsReward", caculator.jCounts());
				// 操作人员编号 
				method.add("strOpterMan", getUser_2().getVarUserID());
				// 二级密码
				method.add("varOperatPWD", two_password);
				// Runs on the AsyncTask worker thread; the Result goes to onPostExecute on the
				// main thread.
				return method.invoke(com.velteto.android.emalltone.task.Result.class, com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
			}

			@Override
			protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
				super.onPostExecute(result);
				dismissWaitDialog();
				// On success only the server message is shown as a toast; the form is not cleared.
				if (result.bSuccess) {
					showToast(result.getMessage());
				} else {
					// sysStatus "1" and "2" each show the system alert with different flags and
					// return; any other or null status falls through to the order alert.
					if (result.sysStatus != null) {
						if (result.sysStatus.equals("1")) {
							UIHelper.showAlert(
									BudanActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									true, false);
							return;
						}
						if (result.sysStatus.equals("2")) {
							UIHelper.showAlert(
									BudanActivity.this,
									StringUtils.getString(
											getApplicationContext(),
											R.string.system_msg),
									result.strMsg, R.drawable.icon_alert_cry,
									false, false);
							return;
						}
					}
					showAlert(StringUtils.getString(
							getApplicationContext(), R.string.order_smg),
							result.strMsg, R.drawable.icon_alert_cry, false);

				}
			}
		}.execute();
	}

	/**
	 * Returns the warehouse code of the selected spinner item; doCheck has already ensured it is
	 * not at position 0.
	 */
	private String readStoreId() {
		StoreBean bean = (StoreBean) ssck.getSelectedItem();
		return bean.varStoCode;
	}

	@Override
	public void OnButtonListener(int whichButton, String password) {
		// Button 2 closes the dialog, button 1 stores the password, validates and closes, and
		// button 3 calls reSetOpPwd.
		if (whichButton == 2) {
			passwordDialog.CloseDialog();
		}
		if (whichButton == 1) {
			// Must be stored before validate(), since the validator's success handler and later
			// doTrasfer read this field.
			this.two_password = password;
			validator.validate();
			passwordDialog.CloseDialog();
		} else if (whichButton == 3) {
			reSetOpPwd();
		}
	}

	/**
	 * 获取帧动画
	 * 
	 * @param iv
	 * @return
	 */
	private AnimationDrawable getAnimation(ImageView iv) {
		// Throws ClassCastException when the view's background is not an AnimationDrawable;
		// setOneShot(false) makes the frames loop.
		AnimationDrawable animationDrawable = (AnimationDrawable) iv
				.getBackground();
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	private Spinner ssck;

	/**
	 * After an address change, asks with code 8 for the city's warehouse and selects it; the
	 * spinner's item list itself is not reloaded.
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

	/**
	 * Scans every item without stopping, so if several entries share the code the last one stays
	 * selected; with no match the selection is unchanged.
	 */
	private void setStore(String storeId) {
		Adapter adapter = ssck.getAdapter();
		int nCount = adapter.getCount();
		for (int i = 0; i < nCount; i++) {
			Object item = ssck.getItemAtPosition(i);
			if (item instanceof StoreBean) {
				StoreBean store = (StoreBean) item;
				if (store.varStoCode.equals(storeId)) {
					ssck.setSelection(i);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, which the editors set to the row's view id; a cancelled editor
		// returns 0, which matches no case, so data is not read.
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
			// The address manager returns all IDs and names in a bundle; IDs are stored as strings
			// like the ones from loadNewData.
			Bundle bundle = data.getBundleExtra("bundle");
			intProvinceID = bundle.getInt("intProvinceID") + "";
			varProvince = bundle.getString("varProvince") + "";
			intCityID = bundle.getInt("intCityID") + "";
			varCity = bundle.getString("varCity");
			intCountyID = bundle.getInt("intCountyID") + "";
			varCounty = bundle.getString("varCounty");
			address = bundle.getString("address");
			// Updates the warehouse selection for the new city, then rebuilds the displayed
			// address from the four parts.
			bindStore(intCityID);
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
		}
	}

}
