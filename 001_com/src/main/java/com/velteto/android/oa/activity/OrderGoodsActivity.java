/*
 * Drives a goods order screen: loadFee fetches two fee values and a special-product list, then
 * mounts DoubleRepoGoodFragment, and only then starts the wallet-balance load and the
 * shipping-info load. Shipping info supplies province, city and county ids, which loadDZDate turns
 * into names through three parallel area lookups plus a warehouse-list lookup. Rows open input
 * screens whose answers come back through onActivityResult, keyed by the view id that was handed
 * out. Saving runs doCheck, opens the password dialog, and feeds the password to the validator;
 * only its success path reaches doTrasfer, which builds an OrderForm and submits it.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.velteto.android.emalltone.model.OrderForm;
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
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.DoubleRepoGoodFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the password dialog callback so that the dialog's buttons drive validation and
 * submission.
 */
public class OrderGoodsActivity extends SessionActivity implements PasswordDialog.PasswordOnButtonListener {

	private RelativeLayout zmdid_layout, ckdzname_layout, shr_layout, yb_layout, lxdh_layout,
			dz_layout, bz_layout, ssck_layout,spare_contact_layout,spare_phone_layout;
	/**
	 * Static and shared by every instance: a single placeholder bean is bound in bindView so the
	 * spinner is never empty before the warehouse list arrives. Its position 0 is rejected by
	 * doCheck.
	 */
	private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();
	static {
		defaultStoreList.add(new StoreBean("暂无绑定仓库"));
	}
	private TextView zmdid, ckdzname, shr, yb, lxdh, dz, bz,spare_contacts,spare_phone;

	private RelativeLayout dzfye_layout, jljfye_layout;
	private TextView dzfye, jljfye;
	private CheckBox dzfye_box, jljfye_box;
	private Button save_btn;

	private ProgressBar dz_progress, store_progress;

	private Spinner ssck;

	/**
	 * Sent as the order type in every form built by doTrasfer. Nothing in this class changes it.
	 */
	private String chrOrderType = "0";

	private PasswordDialog passwordDialog;

	DoubleRepoGoodFragment goodFragment;

	/**
	 * The receiving address is kept in parts: ids as decimal strings, names as plain text. They
	 * are set by loadNewData and loadDZDate, or replaced from the address editor in
	 * onActivityResult. The ids are parsed with Integer.valueOf in onClick, doCheck and doTrasfer.
	 */
	private String address;
	private String intProvinceID, intCityID, intCountyID;
	private String varCity, varCounty, varProvince;
	private String varStoCode;

	/**
	 * Filled in bindView from MainApp; loadDZDate fetches it again only if it is still null.
	 */
	private User user;

	private Validator validator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * bindView has to run before loadFee because the load callbacks write into the bound views.
	 * The validator is created here but only fires from OnButtonListener.
	 */
	@Override
	protected void init() {

		bindView();

		loadFee();

		passwordDialog = new PasswordDialog(this);
		passwordDialog.SetPasswordListener(this);

		validator = new Validator(this);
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
	 * Loads the shop wallet list and shows its balances. The wait dialog is opened only if no
	 * other load has one showing, because loadFee starts this call and loadNewData back to back.
	 */
	private void loadDate() {

		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		}

		Api.searchWalletShopCenter(new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.isSuccess()) {

					List<Wallet> shoplist = result.shopCenterWalletList;
					ShopWallet shopWallet = new ShopWallet(shoplist);

					initShopWallet(shopWallet);
				} else {
					UIHelper.doCheckSystem(OrderGoodsActivity.this, result);
				}
			}
		});
	}

	/**
	 * All three dictionary calls run one after another on the background thread. result3 is reused
	 * as the carrier for the answer, so the success flag seen in postResult is the flag of the
	 * special-product lookup only. The two cost values are copied in from the other results
	 * whatever their own status.
	 */
	private void loadFee() {

		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		}

		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				com.velteto.android.emalltone.task.Result result1 = Webservice.GetDicValueByCE("Cost", "Cost_1", getUser_2().getVarUID());
				com.velteto.android.emalltone.task.Result result2 = Webservice.GetDicValueByCE("Cost", "Cost_2", getUser_2().getVarUID());
				com.velteto.android.emalltone.task.Result result3 = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale", getUser_2().getVarUID());

				// When the first special-product value is "1", a second key is looked up and its
				// result replaces result3 entirely.
				if (result3.bSuccess && result3.productForRepeatSale.equals("1")) {
					result3 = Webservice.GetDicValueByCE("SpecialProduct", "productForRepeatSale_1", getUser_2().getVarUID());
				}

				result3.Cost_1 = result1.Cost_1;
				result3.Cost_2 = result2.Cost_2;
				return result3;
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.isSuccess()) {
					// The costs are passed as Cost_2 first, then Cost_1. Click listeners are
					// attached only after the fragment exists, so save cannot reach doCheck's
					// goodFragment.isEmpty() while goodFragment is still null.
					goodFragment = DoubleRepoGoodFragment.getInstence(getUser_2().isChrIsShop(), result.Cost_2, result.Cost_1);

					getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, goodFragment).commit();

					// Takes whichever special-product field was filled by the lookup that ended up
					// in result3.
					goodFragment.setSpecialProducts(createSet(result.productForRepeatSale == null ? result.productForRepeatSale_1 : result.productForRepeatSale));
					uiReady();

					// Both follow-up loads start only after the fragment is in place and share the
					// single wait dialog.
					loadDate();
					loadNewData();
				} else {
					UIHelper.doCheckSystem(OrderGoodsActivity.this, result);
				}
			}
		});
	}

	/**
	 * Splits a comma-separated id list into a set, so duplicates collapse. For example, "A,B,A"
	 * gives {A, B}, and "A,B," gives {A, B} because String.split drops trailing empty pieces. A
	 * value with no comma becomes a one-element set. remarks must not be null.
	 */
	protected Set<String> createSet(String remarks) {
		HashSet<String> set = new HashSet<String>();
		if (remarks.contains(",")) {
			String[] ids = remarks.split(",");
			for (String s : ids) {
				set.add(s);
			}

		} else {
			set.add(remarks);
		}
		return set;
	}

	/**
	 * Reads the shipping record for the current user. Only the first ShopModel in the list is
	 * used.
	 */
	private void loadNewData() {

		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		}

		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				return Webservice.GetShippingInfoByUID(getUser_2().getVarUID());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					ShopModel sm = result.ShopModel.get(0);

					// The ids are turned into strings with "" + so they can be passed to
					// searchAreaInfo and later parsed back with Integer.valueOf.
					intProvinceID = "" + sm.intShopProvince;
					intCityID = "" + sm.intShopCity;
					intCountyID = "" + sm.intShopCounty;
					varStoCode = sm.varStoCode;

					address = sm.varShopAddress;

					lxdh.setText(sm.varShopTel);
					shr.setText(sm.nvrLinkMan);

					// Must run after the ids above are set, since every area lookup is keyed by
					// them.
					loadDZDate();

				} else {
					// On failure both progress indicators are hidden and the address row stays
					// disabled, so the address editor cannot be opened with unset ids.
					dz_progress.setVisibility(View.GONE);
					store_progress.setVisibility(View.GONE);
					dz_layout.setEnabled(false);
					showAlert(StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	/**
	 * Counts how many of the three name lookups in loadDZDate have finished. It is never reset in
	 * this class, and loadDZDate is called once from loadNewData.
	 */
	private int areaLoadCount = 0;

	/**
	 * Ends the address loading state; the address row becomes clickable only from this point.
	 */
	private void loadDzFinish() {

		dz_progress.setVisibility(View.GONE);
		dz_layout.setEnabled(true);
	}

	/**
	 * Starts four lookups at once. Types 5, 6 and 7 resolve the province, city and county names
	 * from their ids. Type 4, keyed by the city id, returns the warehouse list.
	 */
	private void loadDZDate() {

		if (user == null) {
			user = MainApp.getInstance().getUser_2();
		}

		Api.searchAreaInfo(5, intProvinceID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The counter rises before the success check, so a failed lookup still counts and
				// the row is still enabled when the third callback arrives. For example, if
				// province and city succeed and the county lookup finishes third but fails, the
				// row is enabled but dz is not updated.
				areaLoadCount++;
				if (areaLoadCount == 3) {
					loadDzFinish();
				}
				if (result.bSuccess) {
					varProvince = result.ProvModel.get(0).varProvince;

					// Only the callback that happens to finish third writes the combined address,
					// because only then can all three names be in place.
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
		Api.searchAreaInfo(4, intCityID, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The warehouse progress indicator is hidden whether the lookup succeeds or fails.
				store_progress.setVisibility(View.GONE);
				if (result.bSuccess) {
					List<StoreBean> items = result.StoreList;
					if (!NOP.isEmpty(items)) {
						// A prompt entry is inserted at index 0 so that position 0 always means
						// "no warehouse picked". An empty or missing list leaves the placeholder
						// adapter in place.
						items.add(0, new StoreBean(getString(R.string.place_check_store)));
						bindStoreList(items);
					}
				}
			}
		});

	}

	/**
	 * Replaces the spinner adapter, then asks the server for the city's warehouse so it can be
	 * preselected. Because this runs from bindView too, that first call uses whatever intCityID
	 * holds at the time.
	 */
	private void bindStoreList(List<StoreBean> items) {
		ArrayAdapter<StoreBean> arrayAdapter = new ArrayAdapter<StoreBean>(this, R.layout.simple_spinner_item, items);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(arrayAdapter);

		bindStore(intCityID);
	}

	/**
	 * Shows the two wallet balances after formatting them with StringUtils.getTwoFormat.
	 */
	private void initShopWallet(ShopWallet shopWallet) {
		dzfye.setText("" + StringUtils.getTwoFormat(shopWallet.getDzfzh()));
		jljfye.setText("" + StringUtils.getTwoFormat(shopWallet.getJljfzh()));
	}

	/**
	 * Binds every view once. The receiving fields are pre-filled from the logged-in user, but
	 * loadNewData may overwrite shr later.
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

		user = MainApp.getInstance().getUser_2();
		zmdid.setText(user.getVarUserID());
		shr.setText(user.getVarContact_Name());
		yb.setText(user.getVarZipCode());

		// Stays disabled until loadDzFinish, so the address editor is never opened before the ids
		// exist.
		dz_layout.setEnabled(false);

		bindStoreList(defaultStoreList);
	}

	/**
	 * zmdid_layout gets no listener, so that row only displays a value. Several layouts share one
	 * listener, which tells them apart by view identity.
	 */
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
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_order;
	}

	/**
	 * Each branch compares view identity. Input rows open an editor with the current text and the
	 * row's view id; that id comes back as the result code in onActivityResult.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == ckdzname_layout) {
				// This row is filled directly from the user's real name without opening an editor.
				ckdzname.setText(user.getVarRealName());
			}
			if (v == shr_layout) {
				redirectTo(InputYBActivity.class, shr.getText().toString(), R.id.order_shr, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_shr));
			}
			if (v == yb_layout) {
				redirectTo(InputYBActivity.class, yb.getText().toString(), R.id.order_yb, StringUtils.getString(getApplicationContext(), R.string.add_user_enter_code_number));
			}
			if (v == lxdh_layout) {
				redirectTo(InputYBActivity.class, lxdh.getText().toString(), R.id.order_lxdh, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_mobile));
			}
			if (v == dz_layout) {
				// The three ids are parsed here. The row can only be clicked after loadDzFinish,
				// by which point loadNewData has set them.
				UIHelper.redirectToAddManager(OrderGoodsActivity.this, R.id.order_dz, varProvince, varCity, varCounty, address, Integer.valueOf(intProvinceID),
						Integer.valueOf(intCityID), Integer.valueOf(intCountyID));
			}
			if (v == bz_layout) {
				redirectTo(InputBZActivity.class, bz.getText().toString(), R.id.order_bz, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_bz));
			}

			if (v == save_btn) {
				// Submission does not start here. A passed check only opens the password dialog,
				// and the flow continues in OnButtonListener.
				if (doCheck()) {
					passwordDialog.OpenDialog();
				}
			}
			if(v == spare_contact_layout){
				redirectTo(InputYBActivity.class, spare_contacts.getText().toString(), R.id.order_spare_contact, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_contact));
			}
			if(v == spare_phone_layout){
				redirectTo(InputYBActivity.class, spare_phone.getText().toString(), R.id.order_spare_phone, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_spare_phone));
			}
		}
	};

	/**
	 * Checks run in a fixed order and the first failure returns false after showing its message.
	 * Missing account fields raise an alert dialog, while missing form fields raise a toast. The
	 * user is re-read from MainApp rather than using the cached field.
	 */
	private boolean doCheck() {

		User user = MainApp.getInstance().getUser_2();

		if (goodFragment.isEmpty()) {
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(user.getVarBranch())) {
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(user.getVarUID())) {
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(user.getVarUserID())) {
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(user.getChrShopType())) {
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_chrshoptype),
					R.drawable.icon_alert_cry, false);
			return false;
		}
		if (StringUtils.isEmpty(shr.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_shr_empty));
			return false;
		}
		if (StringUtils.isEmpty(lxdh.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_lxdh_empty));
			return false;
		}

		if (!StringUtils.isPhoneNum(lxdh.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.input_phone_wrong));
			return false;
		}

		// varProvince is set only by a successful province lookup or by the address editor, so an
		// empty value means the address never resolved.
		if (StringUtils.isEmpty(varProvince)) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
			return false;
		}

		// A province id of 0 is treated as no address chosen. intProvinceID has to hold a decimal
		// string by this point, otherwise Integer.valueOf throws.
		if (Integer.valueOf(intProvinceID).intValue() == 0) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
			return false;
		}

		if (StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_openAddressLocal));
			return false;
		}

		// Index 0 is always either the placeholder or the prompt entry, so a real warehouse must
		// sit at a position greater than 0.
		if (ssck.getSelectedItemPosition() == 0) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.order_prepated_toast_store_empty));
			return false;
		}

		if (StringUtils.isEmpty(spare_contacts.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "备用联系人不能为空");
			return false;
		}

		if (StringUtils.isEmpty(spare_phone.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), "备用联系人电话不能为空");
			return false;
		}

		return true;
	}

	// 提交订单
	private void doTrasfer(String two_password) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
		}
		DoubleRepoGoodFragment.Caculator cal = goodFragment.getCaculator();

		OrderForm form = new OrderForm();

		form.setChrOrderType(chrOrderType);
		// doCheck has already rejected position 0, so the selected bean is a real warehouse entry.
		form.setVarWarehouseID(readStoreId());
		form.setVarReceiveMan(shr.getText().toString().trim());

		form.setIntProvince(Integer.valueOf(intProvinceID));
		form.setIntCity(Integer.valueOf(intCityID));
		form.setIntCounty(Integer.valueOf(intCountyID));

		form.setVarReceiveAddress(address);
		form.setVarPhone(lxdh.getText().toString().trim());
		form.setVarZipCode(yb.getText().toString().trim());
		form.setVarMemo(bz.getText().toString().trim());
		form.setSpareContact(spare_contacts.getText().toString().trim());
		form.setSparePhone(spare_phone.getText().toString().trim());

		form.setVarProductNOs(cal.varProductNOs());
		form.setIntQTYs(cal.intQTYs());
		form.setIntQTYPs(cal.intQTYPs());

		form.setVarOperatPWD(two_password);

		Api.OrderAddAsync(form, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {

				dismissWaitDialog();

				if (result.bSuccess) {
					showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg, R.drawable.icon_alert_smail, true);
				} else {

					// A failed order with sysStatus "1" or "2" goes to UIHelper.showAlert with
					// different flag values, and returns early. Every other failure, including a
					// null status, falls through to the generic alert below.
					if (result.sysStatus != null) {
						if (result.sysStatus.equals("1")) {
							UIHelper.showAlert(OrderGoodsActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry,
									true, false);
							return;
						} else if (result.sysStatus.equals("2")) {
							UIHelper.showAlert(OrderGoodsActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry,
									false, false);
							return;
						}
					}

					showAlert(StringUtils.getString(getApplicationContext(), R.string.order_smg), result.strMsg, R.drawable.icon_alert_cry, false);
				}

			}
		});
	}

	/**
	 * Returns the code of the selected spinner entry.
	 */
	private String readStoreId() {
		StoreBean bean = (StoreBean) ssck.getSelectedItem();
		return bean.varStoCode;
	}

	/**
	 * Written in OnButtonListener just before validator.validate(), and read by the validator's
	 * success callback.
	 */
	private String two_password;

	@Override
	public void OnButtonListener(int buttonid, String password) {
		if (buttonid == 2) {
			passwordDialog.CloseDialog();

		}
		if (buttonid == 1) {
			two_password = password;
			validator.validate();
			passwordDialog.CloseDialog();

		}
		if (buttonid == 3) {
			reSetOpPwd();
		}

	}

	/***
	 * 获取帧动画
	 * 
	 * @param view
	 * @return
	 */
	private AnimationDrawable getAnimation(ImageView view) {
		// Casts the view's background, so the view must have an AnimationDrawable background.
		// setOneShot(false) makes the frames loop instead of stopping at the last one.
		AnimationDrawable animationDrawable = (AnimationDrawable) (view.getBackground());
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}

	/**
	 * Lookup type 8 returns the warehouse code tied to the city, which setStore then selects in
	 * the spinner.
	 */
	private void bindStore(String varCityCode) {
		Api.searchAreaInfo(8, varCityCode, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					setStore(result.varStore);
				}
			}
		});
	}

	/**
	 * Scans every entry without breaking out of the loop, so with duplicate codes the last match
	 * wins. For example, codes [prompt, A, B, A] with "A" select position 3. If no entry matches,
	 * the current selection is left as it is.
	 */
	private void setStore(String varStroe) {
		int count = ssck.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			Object item = ssck.getItemAtPosition(i);
			if (item instanceof StoreBean) {
				StoreBean bean = (StoreBean) item;
				if (bean.varStoCode.equals(varStroe)) {
					ssck.setSelection(i);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

			// The address editor returns all six parts together. These replace the values from
			// loadNewData, the warehouse preselection is redone for the new city, and the text is
			// rebuilt directly without going through areaLoadCount.
			Bundle extras = data.getBundleExtra("bundle");
			intProvinceID = extras.getInt("intProvinceID") + "";
			varProvince = extras.getString("varProvince") + "";
			intCityID = extras.getInt("intCityID") + "";
			varCity = extras.getString("varCity");
			intCountyID = extras.getInt("intCountyID") + "";
			varCounty = extras.getString("varCounty");
			address = extras.getString("address");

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
