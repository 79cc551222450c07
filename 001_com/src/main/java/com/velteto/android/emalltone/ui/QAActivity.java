/*
 * Collects a qualification-certification application. The text fields are edited in separate input
 * screens whose results come back through onActivityResult, a single product is checked in a list
 * loaded from the web service, and a store is picked from a spinner. Save runs doCheck and then
 * opens the password dialog. Its confirm button stores the secondary password and runs the
 * validator, whose success listener checks that password locally before doTrasfer submits
 * everything in a background task. The activity and its adapter hold the same product list, so a
 * change to it shows after notifyDataSetChanged.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends SessionActivity implements View.OnClickListener,
		PasswordDialog.PasswordOnButtonListener {
	private PasswordDialog passwordDialog;
	private RelativeLayout zmdid_layout, ckdzname_layout, shr_layout,
			yb_layout, lxdh_layout, dz_layout, ssck_layout,bz_layout;
	/**
	 * Display fields for the form; zmdid, shr, lxdh, yb and bz are read back, trimmed, in doCheck
	 * and doTrasfer.
	 */
	private TextView zmdid, ckdzname ,shr, yb, lxdh, dz,bz;
	private ImageView ckdzname_right;
	/**
	 * Store picker; position 0 holds the prompt entry that getInfo inserts, so a real store sits
	 * at position 1 or higher.
	 */
	private Spinner ssck;
	private Button save_btn;
	private MyListView qa_listview;

	// 用户输入的二级密码
	private String two_password;

	/**
	 * Runs Saripaar validation; its success listener is the only place in this class that calls
	 * doTrasfer.
	 */
	private Validator validator;

	@Override
	protected int getLayout() {
		return R.layout.activity_qa;
	}

	@Override
	protected void init() {
		// initQEUI has to run first because it creates qaAdapter, which the result callback of
		// loadProductData notifies.
		initQEUI();
		loadProductData();

		// 密码输入框
		passwordDialog = new PasswordDialog(this);
		passwordDialog.SetPasswordListener(this);

		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				// two_password was stored by OnButtonListener just before validate() ran, so it
				// holds what was typed into the dialog.
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils.getString(
							QAActivity.this.getApplicationContext(),
							R.string.two_psw_wrong));
				}
			}

		});

		// 查询二级密码有无
		doCheckPsw(0);
	}

	/**
	 *        UI初始
	 */
	private void initQEUI() {
		zmdid_layout = (RelativeLayout) findViewById(R.id.order_zmdid_layout);//订货经销商编号
		zmdid = (TextView) findViewById(R.id.order_zmdid);
		ckdzname_layout = (RelativeLayout) findViewById(R.id.order_ckdzname_layout);//查询编号同时查询出该编号的经销商姓名
		ckdzname = (TextView) findViewById(R.id.order_ckdzname);
		ckdzname_right = (ImageView) findViewById(R.id.order_ckdzname_right);
		shr_layout = (RelativeLayout) findViewById(R.id.order_shr_layout);//收货人姓名
		shr = (TextView) findViewById(R.id.order_shr);
		yb_layout = (RelativeLayout) findViewById(R.id.order_yb_layout);//邮编
		yb = (TextView) findViewById(R.id.order_yb);
		lxdh_layout = (RelativeLayout) findViewById(R.id.order_lxdh_layout);//联系电话
		lxdh = (TextView) findViewById(R.id.order_lxdh);
		dz_layout = (RelativeLayout) findViewById(R.id.order_dz_layout);//地址
		dz = (TextView) findViewById(R.id.order_dz);
		bz_layout = (RelativeLayout) findViewById(R.id.order_bz_layout);//备注
		bz = (TextView) findViewById(R.id.order_bz_qa);
		ssck_layout = (RelativeLayout) findViewById(R.id.order_ssck_layout);//所属仓库
		ssck = (Spinner) findViewById(R.id.order_ssck);
		qa_listview = (MyListView) findViewById(R.id.qa_listview);
		// The adapter keeps the same productList instance, so rows that loadProductData appends
		// later show up after notifyDataSetChanged without a new adapter.
		qaAdapter = new QAAdapter(productList);
		qa_listview.setAdapter(qaAdapter);
		qa_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//选定之后记录选定的值
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				reSetProduct(position);
			}
		});
		save_btn = (Button) findViewById(R.id.save_btn);

		zmdid_layout.setOnClickListener(this);
		ckdzname_layout.setOnClickListener(this);
		shr_layout.setOnClickListener(this);
		yb_layout.setOnClickListener(this);
		lxdh_layout.setOnClickListener(this);
		dz_layout.setOnClickListener(this);
		bz_layout.setOnClickListener(this);
		ssck_layout.setOnClickListener(this);
		save_btn.setOnClickListener(this);

		getInfo();
	}

	/**
	 * Single choice: it clears every flag and then checks the tapped row, e.g. tapping position 2
	 * after position 0 leaves only productList[2] checked; the list has no header here, so
	 * position indexes productList directly.
	 */
	private void reSetProduct(int position) {
		for(Product product : productList){
			product.checked=false;
		}
		productList.get(position).checked = true;
		qaAdapter.notifyDataSetChanged();
	}

	private void getInfo() {
		// Requests the store list (type 4, key "store"); on success a prompt entry built from
		// place_check_store goes to index 0, so the spinner opens on it.
		Api.searchAreaInfo(4, "store", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if (result.bSuccess) {
					List<StoreBean> stores = result.StoreList;
					// With an empty or failed result the spinner gets no adapter and no store.
					if (!NOP.isEmpty(stores)) {
						stores.add(0, new StoreBean(
								QAActivity.this
										.getString(R.string.place_check_store)));
						bindStoreList(stores);
					}
				}
			}
		});
	}

	/**
	 * Each StoreBean is shown through its toString in simple_spinner_item; drop-down rows use the
	 * platform layout.
	 */
	private void bindStoreList(List<StoreBean> list) {
		ArrayAdapter<StoreBean> adapter = new ArrayAdapter<>(this,
				R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(adapter);
	}

	/**
	 * Called after an address is picked: asks the service (type 8) for the store of that city id
	 * and preselects it in the spinner when the reply arrives.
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
	 * Linear scan comparing each entry's varStoCode with storeId; the loop does not break, so with
	 * duplicate codes the last match stays selected, and with no match the selection is unchanged.
	 */
	private void setStore(String storeId) {
		int size = ssck.getCount();
		for (int i = 0; i < size; i++) {
			Object obj = ssck.getItemAtPosition(i);
			if (obj instanceof StoreBean) {
				if (((StoreBean) obj).varStoCode.equals(storeId)) {
					ssck.setSelection(i);
				}
			}
		}
	}

	/**
	 * Casts the selected spinner item; on the submit path doCheck has already required a position
	 * above 0, so the prompt entry is not the one read.
	 */
	private String readStoreId() {
		return ((StoreBean) ssck.getSelectedItem()).varStoCode;
	}

	/**
	 * Fetches the products this user may apply for, keyed by the session user's varUID, behind a
	 * wait dialog; a failed result leaves the list as it was.
	 */
	private void loadProductData() {
		showWaitDialog("正在加载认证产品");
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				return Webservice.GetQualificationProduct(getUser_2().getVarUID());
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					productList.addAll(result.ProductList);
					qaAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Concatenates varProductNO of every checked product with no separator; with the single choice
	 * that reSetProduct keeps, this is one number, or "" when nothing is checked.
	 */
	private String readProductNOs() {
		StringBuilder sb = new StringBuilder();
		for (Product product : productList) {
			if (product.checked) {
				sb.append(product.varProductNO);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true when no product is checked, which doCheck turns into the "choose a product"
	 * alert; the first checked product ends the loop with false.
	 */
	private boolean checkProduct() {
		for (Product product : productList) {
			if (product.checked) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 提交认证申请
	 */
	protected void doTrasfer(String pwd) {
		showWaitDialog("正在提交");

		// Field values are copied into finals on the calling thread before the task starts; the
		// store id is instead read from the spinner inside doInBackground.
		final String varUserID = zmdid.getText().toString().trim();
		final String strReceiveMan = shr.getText().toString().trim();
		final String strContactPhone = lxdh.getText().toString().trim();
		final String strZipCode = yb.getText().toString().trim();
		final String strMemo = bz.getText().toString().trim();
		final String varProductNOs = readProductNOs();

		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// pwd is the secondary password accepted in onValidationSucceeded; intCountyID and
				// address come from the last address returned to onActivityResult.
				return Webservice.QualificationCertificationAdd(varUserID,
						getUser_2().getVarUID(),
						readStoreId(),
						strReceiveMan, strContactPhone, intCountyID,
						address, strZipCode,
						strMemo, varProductNOs,
						pwd);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				if (result.bSuccess) {
					showAlert("系统提示", result.strMsg, R.drawable.icon_alert_smail,
							true);
				} else {
				showAlert("系统提示", result.strMsg, R.drawable.icon_alert_cry,
							false);
				}
			}
		});
	}

	/**
	 * 判断信息是否完整
	 */
	private boolean doCheck() {
		// Rules run in a fixed order and stop at the first failure, which shows one alert or toast
		// and returns false: dealer number, product, the session user's branch, ids and shop type,
		// receiver, phone, province, address, then store.
		User user = getUser_2();
		if (StringUtils.isEmpty(zmdid.getText().toString().trim())) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), "经销商编号不能为空",
					R.drawable.icon_alert_cry, false);
		} else if (checkProduct()) {
			showAlert(StringUtils.getString(getApplicationContext(),
					R.string.add_user_wrong_title), "请选择订购产品",
					R.drawable.icon_alert_cry, false);
		}else if (StringUtils.isEmpty(user.getVarBranch())) {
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
					getApplicationContext(),
					R.string.order_prepared_toast_chrshoptype),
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
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.input_phone_wrong));
		} else if(StringUtils.isEmpty(varProvince)) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
		} else if(Integer.valueOf(intProvinceID) == 0) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address));
		} else if(StringUtils.isEmpty(address)) {
			UIHelper.ToastMessage(getApplicationContext(), "地址不能为空");
		} else if (ssck.getSelectedItemPosition() <= 0) {
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(getApplicationContext(),
							R.string.order_prepated_toast_store_empty));
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, matched against the field id handed to each input screen
		// when it was opened, and each case reads the value out of the returned Intent.
		switch (resultCode) {
		case R.id.order_zmdid:
			zmdid.setText(data.getStringExtra("data"));
			break;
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
			// 所在的省市
			Bundle bundle = data.getBundleExtra("bundle");
			// Ids are turned into strings with "" + int, so a missing key gives "0"; intCityID
			// goes to bindStore, and intCountyID is sent on submit.
			intProvinceID = "" + bundle.getInt("intProvinceID");
			varProvince = "" + bundle.getString("varProvince");
			intCityID = "" + bundle.getInt("intCityID");
			varCity = bundle.getString("varCity");
			intCountyID = "" + bundle.getInt("intCountyID");
			varCounty = bundle.getString("varCounty");
			address = bundle.getString("address");
			// Starts the store lookup for the new city; the spinner changes only when that call
			// completes.
			bindStore(intCityID);
			// 页面显示的地址
			dz.setText(varProvince + varCity + varCounty + address);
			break;
		case R.id.order_bz_qa:
			bz.setText(data.getStringExtra("data"));
			break;
		}
	}

	/**
	 * 经销商编号对应经销商姓名
	 */
	private void getName() {
		// Looks up the real name for the typed dealer number in the background; an empty number
		// only shows a toast and starts no request.
		final String strUserID = zmdid.getText().toString().trim();
		if (strUserID.isEmpty()) {
			showToast("请输入经销商编号");
		} else {
			execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

				@Override
				public com.velteto.android.emalltone.task.Result doInBackground() {
					return Api.findUserName(strUserID);
				}

				@Override
				public void postResult(com.velteto.android.emalltone.task.Result result) {
					if (result.bSuccess) {
						// On success the right-side icon is shown next to the name; on failure the
						// text reports the number as unknown and the icon keeps its current
						// visibility.
						ckdzname_right.setVisibility(View.VISIBLE);
						ckdzname.setText(result.strRealName);
					} else {
						ckdzname.setText("经销商编号不存在");
					}
				}
			});
		}
	}

	/**
	 * Address parts are set together in the order_dz case of onActivityResult and stay null until
	 * an address is picked.
	 */
	private String intCountyID ;

	private String address ;

	private String intProvinceID;
	private String varProvince;

	private String intCityID;
	private String varCity;

	private String varCounty;

	private String varStoCode;
	/**
	 * Shared with QAAdapter and filled by loadProductData; each Product's checked flag records the
	 * user's choice.
	 */
	private List<Product> productList = new ArrayList<>();
	private QAAdapter qaAdapter;

	/**
	 * Caches a row's child views so that getView looks them up only when the row is first
	 * inflated.
	 */
	class ViewHolder {
		TextView name;
		TextView price;
		CheckBox checkBox;
	}

	private class QAAdapter extends BaseAdapter {
		private List<Product> productList;

		private QAAdapter(List<Product> list) {
			productList = list;
		}

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Product getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in; a recycled view already
			// carries its holder in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_qa, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_qa_name);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_qa_price);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.item_qa_checkbox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Product product = getItem(position);
			holder.name.setText(product.varProductName);
			holder.price.setText(StringUtils.getTwoFormat(product.mnyProductPrice));
			// Every field is rebound on each call because a recycled row still shows the previous
			// product; the checkbox mirrors product.checked as set by reSetProduct.
			holder.checkBox.setChecked(product.checked);

			return convertView;
		}
	}

	/*
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Each row opens its editor with the current text and the field id that onActivityResult
		// later switches on; the checks are separate ifs, but a view matches at most one of them.
		if(v == ckdzname_layout){
			getName();
		}
		if (v == zmdid_layout) {
			redirectTo(InputYBActivity.class, zmdid.getText().toString(),
					R.id.order_zmdid, "请输入订货经销商");
		}
		if (v == shr_layout) {
			redirectTo(InputYBActivity.class, shr.getText().toString(),
					R.id.order_shr, StringUtils.getString(
							getApplicationContext(),
							R.string.double_spending_enter_shr));
		}
		if (v == yb_layout) {
			redirectTo(InputYBActivity.class, yb.getText().toString(),
					R.id.order_yb, StringUtils.getString(
							getApplicationContext(),
							R.string.add_user_enter_code_number));
		}
		if (v == lxdh_layout) {
			redirectTo(InputYBActivity.class, lxdh.getText().toString(),
					R.id.order_lxdh, StringUtils.getString(
							getApplicationContext(),
							R.string.double_spending_enter_mobile));
		}
		if (v == dz_layout) {
			// The address is picked in AddressManaActivity, whose reply carries a Bundle handled
			// in the order_dz case.
			Intent intent = new Intent(getApplicationContext(),AddressManaActivity.class);
			intent.putExtra("id", R.id.order_dz);
			startActivityForResult(intent, 0);
		}
		if (v == bz_layout) {
			redirectTo(InputBZActivity.class, bz.getText().toString(),
					R.id.order_bz_qa, StringUtils.getString(
							getApplicationContext(),
							R.string.double_spending_enter_bz));
		}
		if (v == save_btn) {
			// The password dialog opens only after every doCheck rule passes.
			if (doCheck()) {
				passwordDialog.OpenDialog();
			}
		}
	}

	/*
	 * 弹出框的回调函数
	 */
	@Override
	public void OnButtonListener(int id, String password) {
		// PasswordDialog button ids: 2 only closes the dialog, 1 stores the password and
		// validates, and 3 starts recovery.
		if (id == 2) {
			passwordDialog.CloseDialog();
		}
		if (id == 1) {
			two_password = password;
			// two_password must be set before validate(), since the success listener reads it.
			validator.validate();
			passwordDialog.CloseDialog();
		}
		if (id == 3) {
			// 找回二级密码操作
			reSetOpPwd();
		}
	}
}
