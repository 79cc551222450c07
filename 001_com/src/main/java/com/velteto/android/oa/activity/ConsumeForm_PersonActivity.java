/*
 * Builds and submits a repeat consumption order. A GoodFragment holds the goods list, and the
 * activity collects the dealer ID, shop number, payment stock type, warehouse and, during a gift
 * period, the gift recipient. Field rows open input screens whose values come back through
 * onActivityResult, keyed by the field's view id, and picking an address reselects the warehouse
 * for that city. Saving runs doCheck, an optional confirmation dialog, the password dialog and the
 * validator before doTrasfer posts the order. The gift flag and threshold are fetched at start-up
 * and kept in the session, where the save button, doTrasfer and checkShowBottom read them.
 */
package com.velteto.android.oa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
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
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.event.GoLoginEvent;
import com.velteto.android.oa.event.ReConsumeAdd;
import com.velteto.android.oa.fragment.GoodFragment;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 重复消费单
 * 
 */
public class ConsumeForm_PersonActivity extends SessionActivity
{
	private TextView shop_num_text;
	private RelativeLayout deal_id_layout;
	private TextView deal_id;
	private RelativeLayout type_layout;
	private TextView type;
	private RelativeLayout shr_layout;
	private TextView shr;
	private RelativeLayout dz_layout;
	private TextView dz;
	private RelativeLayout tel_layout;
	private TextView tel;
	private RelativeLayout shop_num_layout;
	private Button save_btn;
	String strMan;// 收货人
	String strManPone;// 收货人电话
	String strCounty;// 收货人县城编码
	/**
	 * Static, so every instance shares it; the static block below gives it a single placeholder
	 * entry.
	 */
	private static List<StoreBean> defaultStoreList = new ArrayList<StoreBean>();

	static
	{
		defaultStoreList.add(new StoreBean("暂无绑定仓库"));
	}

	private Spinner ssck;

	private Validator validator;

	/**
	 * Asks the server which warehouse belongs to the given city and selects it in the warehouse
	 * spinner. On failure the spinner falls back to position 0, the first entry of whatever list
	 * is bound.
	 */
	private void bindStore(String cityId)
	{
		Api.searchAreaInfo(8, cityId, new TaskCallback()
		{

			public void onTaskComplete(Task task, Result result)
			{
				if (result.bSuccess)
				{
					setStore(result.varStore);
				}
				else
				{
					ssck.setSelection(0);
				}
			}

		});
	}

	/**
	 * Scans the bound list for the first StoreBean whose code equals storeId, selects it and
	 * stops. Each miss resets the selection to 0, so if nothing matches the spinner ends on
	 * position 0.
	 */
	@SuppressWarnings("rawtypes")
	private void setStore(String storeId)
	{
		Adapter adapter = ssck.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			Object item = ssck.getItemAtPosition(i);
			if (item instanceof StoreBean)
			{
				StoreBean store = (StoreBean) item;
				String varStoCode = store.varStoCode;
				if (varStoCode.equals(storeId))
				{
					ssck.setSelection(i);
					return;
				}
				else
				{
					ssck.setSelection(0);
				}
			}
			else
			{
				ssck.setSelection(0);
			}
		}
	}

	/**
	 * Returns the code of the selected warehouse, or an empty string when the selection is not a
	 * StoreBean, for example when no adapter has been set and nothing is selected.
	 */
	private String readStoreId()
	{
		Object item = ssck.getSelectedItem();
		if (item instanceof StoreBean)
		{
			return ((StoreBean) item).varStoCode;
		}
		return "";
	}

	/**
	 * Loads the warehouse list for intCityID, which is still 0 here unless an address has already
	 * been returned. A failed or empty result binds nothing, so the spinner keeps its previous
	 * adapter.
	 */
	private void loadStoreData()
	{
		Api.searchAreaInfo(4, intCityID + "", new TaskCallback()
		{

			@Override
			public void onTaskComplete(Task task, Result result)
			{
				if (result.bSuccess)
				{
					final List<StoreBean> list = result.StoreList;
					if (!NOP.isEmpty(list))
					{
						// The prompt entry goes in at position 0, so position 0 is what setStore
						// and bindStore fall back to.
						list.add(0, new StoreBean(getString(R.string.place_check_store)));
						bindStoreList(list);
					}
				}
			}

		});
	}

	private void bindStoreList(List<StoreBean> list)
	{
		ArrayAdapter<StoreBean> adapter = new ArrayAdapter<StoreBean>(this, R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(adapter);
		// The adapter must be in place first, because setStore walks the adapter to find the
		// city's warehouse.
		bindStore(intCityID + "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On a fresh start a new GoodFragment is added. After recreation the fragment manager has
		// already restored it, so it is looked up instead of being added twice.
		if (savedInstanceState == null)
		{
			goodFragment = GoodFragment.newInstance("3", getUser_2().isChrIsShop());
			getSupportFragmentManager().beginTransaction().add(R.id.goodFragment, goodFragment).commit();
		}
		else
		{
			goodFragment = (GoodFragment) getSupportFragmentManager().findFragmentById(R.id.goodFragment);
		}

		// Registers for bus events such as ReConsumeAdd; onDestroy undoes this.
		MainApp.getBus().register(this);
	}

	@Override
	protected void init()
	{
		// initUI must run before setSpinnerData and loadStoreData, since both use the spinners it
		// looks up.
		setTitle("新建重复消费单");
		initGiftActivity();
		initUI();
		setSpinnerData();
		loadStoreData();

		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener()
		{
			@Override
			public void onValidationSucceeded()
			{
				// two_password was stored by the password dialog just before validate() was
				// called, so it holds the password the user just entered.
				if (MainApp.getInstance().isOperatPwdMatched(two_password))
				{
					doTrasfer(two_password);
				}
				else
				{
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}

		});
		// 检查二级密码
		doCheckPsw(0);

	}

	@Override
	protected void onDestroy()
	{
		MainApp.getBus().unregister(this);
		super.onDestroy();
	}

	/* 查询是否在赠送期内 */
	private void initGiftActivity()
	{
		// The gift-period lookup is keyed by the logged-in user's UID. A failed lookup or a
		// missing flag shows the server message instead.
		execute(new MainTask<Result>()
		{
			@Override
			public Result doInBackground()
			{
				return Webservice.IsGiftActivityPeriod(getUser_2().getVarUID());
			}

			@Override
			public void postResult(Result result)
			{
				// Stores the gift flag and threshold in the session for the save button, doTrasfer
				// and checkShowBottom. A missing limit is not stored, so no total reaches it.
				if (result.bSuccess && result.isGiftPeriod != null)
				{
					getSession().set("isGiftPeriod", result.isGiftPeriod);
					if (result.limitMoney != null)
					{
						getSession().set("ConsumeFromLimitMoney", result.limitMoney);
					}
				}
				else
				{
					showToast(result.strMsg);
				}
			}
		});
	}

	private void initUI()
	{

		deal_id_layout = (RelativeLayout) findViewById(R.id.double_spending_order_jxsid_layout);
		deal_id = (TextView) findViewById(R.id.double_spending_order_jxsid);
		type_layout = (RelativeLayout) findViewById(R.id.double_spending_order_bdlx_layout);
		type = (TextView) findViewById(R.id.double_spending_order_bdlx);
		shr_layout = (RelativeLayout) findViewById(R.id.double_spending_order_shr_layout);
		shr = (TextView) findViewById(R.id.double_spending_order_shr);
		dz_layout = (RelativeLayout) findViewById(R.id.double_spending_order_dz_layout);
		dz = (TextView) findViewById(R.id.double_spending_order_dz);
		tel_layout = (RelativeLayout) findViewById(R.id.double_spending_order_tel_layout);
		tel = (TextView) findViewById(R.id.double_spending_order_tel);
		save_btn = (Button) findViewById(R.id.double_spending_order_save_btn);

		point_right = (ProgressBar) findViewById(R.id.double_spending_point_type_right);
		point_spinner = (Spinner) findViewById(R.id.double_spending_point_type);
		// Hidden from the start.
		point_right.setVisibility(View.GONE);

		ssck = (Spinner) findViewById(R.id.order_ssck);
		shop_num_layout = (RelativeLayout) findViewById(R.id.bu_order_shop_num_layout);
		shop_num_text = (TextView) findViewById(R.id.bu_order_shop_num);

		// All field rows and the save button share one listener, which tells them apart by
		// comparing the clicked view.
		shop_num_layout.setOnClickListener(buttonListener);
		deal_id_layout.setOnClickListener(buttonListener);
		type_layout.setOnClickListener(buttonListener);
		shr_layout.setOnClickListener(buttonListener);
		dz_layout.setOnClickListener(buttonListener);
		tel_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);
		bindShopNameClickAction();
	}

	/**
	 * Tapping the shop-name row looks up the name behind the shop number currently entered. It
	 * shows the real name, or a not-found text when the lookup fails.
	 */
	private void bindShopNameClickAction()
	{

		RelativeLayout add_friend_shop_name_layout = (RelativeLayout) findViewById(R.id.add_friend_shop_name_layout);
		final TextView shop_name = (TextView) findViewById(R.id.add_friend_shop_name);

		add_friend_shop_name_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				execute(new MainTask<Result>()
				{
					@Override
					public Result doInBackground()
					{
						return Api.findUserName(shop_num_text.getText().toString().trim());
					}

					@Override
					public void postResult(Result result)
					{
						if (result.bSuccess)
						{

							shop_name.setText(result.strRealName);
						}
						else
						{

							shop_name.setText("经销商编号不存在");
						}
					}
				});

			}
		});

	}

	private DicAdapter point_adapter;
	private Spinner point_spinner;// 付款积分库存
	private ProgressBar point_right;

	private void setSpinnerData()
	{

		List<DicBean> point_list = new ArrayList<DicBean>();
		// The second argument is the value read back as varDicValue in doTrasfer: "1" for shop
		// payment stock, "2" for reward points stock.
		point_list.add(new DicBean("店支付库存", "1"));
		point_list.add(new DicBean("奖励积分库存", "2"));
		point_adapter = new DicAdapter(this, point_list);
		point_spinner.setAdapter(point_adapter);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.act_consume_form_personal;
	}

	private void checkPassword()
	{

		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener()
		{

			@Override
			public void OnButtonListener(int index, String password)
			{
				// Button 1 confirms, 2 cancels and 3 starts an operation-password reset. Only
				// buttons 1 and 2 close the dialog.
				if (index == 1)
				{
					// Must be set before validate(), because the validation listener reads this
					// field.
					two_password = password;
					validator.validate();
					dialog.CloseDialog();
				}
				else if (index == 2)
				{
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				}
				else if (index == 3)
				{
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	private void showEnsureDialog(String title, String Msg)
	{
		final EnsureDialog ensureDialog = new EnsureDialog(this);
		ensureDialog.OpenEnsureDialog(title, Msg);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener()
		{

			@Override
			public void onButtonListener(int i)
			{
				switch (i)
				{
					case 1:
						ensureDialog.CloseEnsureDialog();
						// The confirm button still runs doCheck, so a form with a missing field
						// stops here with an alert and no password prompt.
						if (doCheck())
						{
							checkPassword();
						}
						break;
					case 2:
						ensureDialog.CloseEnsureDialog();
						// The second button does not just close the dialog; it finishes the whole
						// activity and discards the form.
						finish();
						break;
				}
			}
		});
	}

	private Button.OnClickListener buttonListener = new Button.OnClickListener()
	{

		public void onClick(View view)
		{
			// The checks below are separate ifs, but the clicked view equals at most one of these
			// fields, so only one branch acts.
			if (view == save_btn)
			{
				// In a gift period with a reached threshold the confirmation dialog is skipped,
				// and the password dialog opens once doCheck passes.
				boolean isGift = false;
				GoodFragment.Caculator calculator = goodFragment.getCaculator();
				final String limitMoney = getSession().get("ConsumeFromLimitMoney");
				if (getSession().get("isGiftPeriod") == null)
				{
					isGift = false;
				}
				else
				{
					isGift = getSession().get("isGiftPeriod").equals("1");
				}
				boolean isReach = false;
				// Reached means goods total at or above the session limit. For example, a total of
				// 8000 with limit "7960" gives 8000 >= 7960, so isReach is true. A missing or
				// empty limit leaves isReach false.
				if (calculator != null && calculator.pTotalMoney() != null && limitMoney != null && !limitMoney.equals(""))
				{
					if (Double.parseDouble(calculator.pTotalMoney().toString()) >= Integer.parseInt(limitMoney))
					{
						isReach = true;
					}
				}
				// Only in a gift period with the threshold reached is the confirmation dialog
				// skipped; every other case asks first.
				if (isGift && isReach)
				{
					if (doCheck())
					{
						checkPassword();
					}
				}
				else
				{
					showEnsureDialog(StringUtils.getString(getApplicationContext(), R.string.system_msg), StringUtils.getString(getApplicationContext(), R.string.dialog_ensure_spending));
				}
			}
			if (view == shop_num_layout)
			{
				// The view id passed along is the result code that onActivityResult uses to route
				// the entered value back to this field.
				redirectTo(InputYBActivity.class, shop_num_text.getText().toString(), R.id.bu_order_shop_num, "输入所属店编号");

			}
			if (view == deal_id_layout)
			{
				redirectTo(InputYBActivity.class, deal_id.getText().toString(), R.id.double_spending_order_jxsid, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_dealer_id));
			}
			// The type row has no action.
			if (view == type_layout)
			{
			}
			if (view == shr_layout)
			{
				redirectTo(InputYBActivity.class, shr.getText().toString(), R.id.double_spending_order_shr, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_shr));
			}
			if (view == dz_layout)
			{
				// The current address parts and ids are handed over so the address screen can
				// start from them. The result comes back under the dz view id.
				UIHelper.redirectToAddManager(ConsumeForm_PersonActivity.this, R.id.double_spending_order_dz, varProvince, varCity, varCounty, address, intProvinceID, intCityID, intCountyID);
			}

			// 收货人手机输入框
			if (view == tel_layout)
			{

				redirectTo(InputYBActivity.class, tel.getText().toString(), R.id.double_spending_order_tel, StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_mobile));
			}

		}
	};
	private String two_password;
	GoodFragment goodFragment;
	DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Resource ids are positive, and RESULT_CANCELED is 0 and RESULT_OK is -1, so a cancelled
		// or plain OK result matches no case and changes nothing. The matched cases read data
		// without a null check.
		switch (resultCode)
		{
			// resultCode 为对应输入项的控件 id
			case R.id.bu_order_shop_num:
				shop_num_text.setText(data.getStringExtra("data"));

				break;
			case R.id.double_spending_order_jxsid:
				deal_id.setText(data.getStringExtra("data"));
				// Setting the dealer ID also fetches that dealer's shop number and checks that the
				// dealer exists.
				doCheckUserID(data.getStringExtra("data"));
				break;
			case R.id.double_spending_order_bdlx:
				type.setText(data.getStringExtra("data"));
				break;
			case R.id.double_spending_order_shr:
				shr.setText(data.getStringExtra("data"));
				break;
			case R.id.double_spending_order_tel:
				tel.setText(data.getStringExtra("data"));
				break;
			case R.id.double_spending_order_dz:// 添加收货地址
				// The address screen returns its parts in a nested bundle under "bundle", not as
				// separate extras.
				Bundle bundle = data.getBundleExtra("bundle");
				intProvinceID = bundle.getInt("intProvinceID");
				varProvince = bundle.getString("varProvince");
				intCityID = bundle.getInt("intCityID");
				varCity = bundle.getString("varCity");
				intCountyID = bundle.getInt("intCountyID");
				varCounty = bundle.getString("varCounty");
				address = bundle.getString("address");
				// Only reselects a warehouse within the list already loaded; the list itself is
				// not reloaded for the new city.
				bindStore(intCityID + "");

				dz.setText(varProvince + varCity + varCounty + address);
				break;

		}
	}

	/**
	 * An empty ID sends no request. Otherwise two requests run independently and may finish in
	 * either order: one fills the shop number from strMsg on success, the other alerts and clears
	 * the dealer ID when the user model cannot be loaded.
	 */
	private void doCheckUserID(final String userID)
	{
		if (TextUtils.isEmpty(userID))
		{
			return;
		}
		execute(new MainTask<Result>()
		{
			@Override
			public Result doInBackground()
			{
				return Webservice.ReadUserAndShopInfo(userID);
			}

			@Override
			public void postResult(Result result)
			{
				if (result.bSuccess)
				{
					shop_num_text.setText(result.strMsg);
				}
			}
		});

		Api.getUserModelAsync(userID, new TaskCallback()
		{

			@Override
			public void onTaskComplete(Task task, Result result)
			{
				if (!result.bSuccess)
				{
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer_true),
							R.drawable.icon_alert_cry, false);
					deal_id.setText("");
				}
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its own message:
	 * goods present, branch, shop number, shop UID, shop user ID, then dealer ID. Only the dealer
	 * ID failure uses a toast; the others use an alert. A true result means all checks passed.
	 */
	private boolean doCheck()
	{
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();
		String varShopID = user.getVarUID();
		// Despite its name, this holds the shop number typed into the form.
		String chrIsShop = shop_num_text.getText().toString().trim();
		String varShopUserID = user.getVarUserID(); 
		
		if (goodFragment.isEmpty())
		{
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number), R.drawable.icon_alert_cry, false);
			return false;
		}
		else if (StringUtils.isEmpty(varBranch))
		{
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm), R.drawable.icon_alert_cry, false);
			return false;
		}
        else if (StringUtils.isEmpty(chrIsShop))
		{
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), "所属店编号不能为空", R.drawable.icon_alert_cry, false);
			return false;
		}
		else if (StringUtils.isEmpty(varShopID))
		{
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopid), R.drawable.icon_alert_cry, false);
			return false;
		}
		else if (StringUtils.isEmpty(varShopUserID))
		{
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopuserid), R.drawable.icon_alert_cry, false);
			return false;
		}
		else if (StringUtils.isEmpty(deal_id.getText().toString().trim()))
		{
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer));
			return false;
		}
		else
		{
			return true;
		}

	}

	private String address;

	private int intProvinceID;
	private int intCityID;
	private int intCountyID;
	private String varProvince;
	private String varCity;
	private String varCounty;
	/**
	 * Quantity texts sent to the server as-is in doTrasfer. setCount replaces the builders
	 * themselves, not their contents.
	 */
	public StringBuilder pCounts = new StringBuilder();
	public StringBuilder jCounts = new StringBuilder();

	public void setCount(StringBuilder pCount, StringBuilder jCount)
	{
		pCounts = pCount;
		jCounts = jCount;
	}

	/**
	 * Posts the order with the values from the form, the goods fragment and the session. The wait
	 * dialog is shown only if one is not already up, so repeated calls do not stack dialogs.
	 */
	protected void doTrasfer(String password)
	{

		if (!isWaitDialogShowing())
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));

		@SuppressWarnings("unchecked")
		DicBean dic = (DicBean) point_spinner.getSelectedItem();
		String pointType = dic.varDicValue;

		final GoodFragment.Caculator calculator = goodFragment.getCaculator();
		boolean isGift = false;
		if (getSession().get("isGiftPeriod") == null)
		{
			isGift = false;
		}
		else
		{
			isGift = getSession().get("isGiftPeriod").equals("1");
		}
		// Recipient name, phone and county code are sent only in a gift period; otherwise they go
		// as empty strings.
		if (isGift)
		{
			strMan = shr.getText().toString().trim();
			strManPone = tel.getText().toString().trim();
			strCounty = intCountyID + "";// 收货人县城编码
		}
		else
		{
			strMan = "";
			strManPone = "";
			strCounty = "";// 收货人县城编码
			// This overwrites the address field itself, not a local copy, so the picked address
			// stays empty until it is chosen again, even though dz still shows the old text.
			address = "";
		}
		final String dealId = deal_id.getText().toString().trim();
		final String storeId = readStoreId();
		final String shopNum = shop_num_text.getText().toString().trim();
		execute(new MainTask<Result>()
		{
			@Override
			public Result doInBackground()
			{
				// Store id and field texts are read on the UI thread before the task starts.
				return Webservice.UserSale_Personal(dealId, getUser_2().getVarUID(), calculator.varProductNOs(), pCounts.toString(), jCounts
						.toString(), strMan, strManPone, strCounty, address, storeId, password, shopNum);
			}

			@Override
			public void postResult(Result result)
			{
				dismissWaitDialog();
				if (result.bSuccess)
				{
					// A non-null strIsDirect switches to the two-button dialog that can trigger a
					// re-login; other successes get a plain alert.
					if (result.strIsDirect != null)
					{
						showSelectDialog(result.strMsg);

					}
					else
					{
						showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_smail, true);
					}

				}
				else
				{
					// sysStatus "1" and "2" get the system-message alert and differ only in the
					// fifth flag. Any other status, or none, falls through to the generic failure
					// alert.
					if (result.sysStatus != null)
					{
						if (result.sysStatus.equals("1"))
						{
							UIHelper.showAlert(ConsumeForm_PersonActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true,
									false);
							return;
						}
						else if (result.sysStatus.equals("2"))
						{
							UIHelper.showAlert(ConsumeForm_PersonActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false,
									false);
							return;
						}
					}
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	/**
	 * 提交成功后提示
	 * 
	 * @param Msg
	 */
	private void showSelectDialog(String Msg)
	{
		// Not cancelable, so the user must press one of the two buttons, and both finish the
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(Msg);
		builder.setCancelable(false);
		// The negative button carries the OK label. When the dealer ID entered equals the
		// logged-in user's own user ID, a GoLoginEvent is posted before finishing.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String userID = getUser_2().getVarUserID();
				String varUserID = deal_id.getText().toString().trim();
				if (userID.equals(varUserID))
				{
					MainApp.getBus().post(new GoLoginEvent());
				}
				finish();
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener()
		{

			// The button labelled cancel only closes the form.
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		}).show();
	}
	
	// 消费金额达到赠送金额且在赠送期内时，显示赠品收货信息
	@Subscribe
	public void checkShowBottom(ReConsumeAdd event)
	{
		// Runs whenever a ReConsumeAdd event is posted while this activity is registered on the
		// bus. It shows the recipient section only in a gift period with the total at or above the
		// limit.
		boolean isGift = false;
		if (getSession().get("isGiftPeriod") == null)
		{
			isGift = false;
		}
		else
		{
			isGift = getSession().get("isGiftPeriod").equals("1");
		}
		String limitMoney = getSession().get("ConsumeFromLimitMoney");
		if (limitMoney == null)
		{
			// With no limit stored, for example before the gift lookup returns, this threshold is
			// used so the comparison still works.
			limitMoney = "7960";
		}
        //客户端过滤
		if (Double.parseDouble(event.totle) >= Integer.parseInt(limitMoney) && isGift)
		{
			// The number of gifts is the whole multiple of the limit; for example, 16000 / 7960
			// gives 2. A zero limit gives one.
			int limit = Integer.parseInt(limitMoney);
			int giftCount = limit > 0 ? (int) (Double.parseDouble(event.totle) / limit) : 1;
			findViewById(R.id.gift_activity_layout).setVisibility(View.VISIBLE);
			TextView doubleHint = (TextView) findViewById(R.id.double_spending_order_hint);
			doubleHint.setText("消费成功后，您将获得仙肤莱水光无痕精华" + giftCount + "支，请填写赠品收货信息");
			doubleHint.setVisibility(View.VISIBLE);

		}
		else
		{
			// Below the limit or outside a gift period, both the recipient section and the hint
			// are hidden again, so they follow the latest total.
			findViewById(R.id.gift_activity_layout).setVisibility(View.GONE);
			findViewById(R.id.double_spending_order_hint).setVisibility(View.GONE);

		}
	}

}
