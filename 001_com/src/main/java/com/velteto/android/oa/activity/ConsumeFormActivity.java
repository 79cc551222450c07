/*
 * Builds the consume (sales) order form: a cart fragment holds the goods, and row clicks open
 * sub-screens whose results come back through onActivityResult to fill the dealer id, receiver and
 * address fields. The gift-period flag and the limit amount are fetched once in init and kept in
 * the session. Those session values decide whether submit goes through a confirm dialog first and
 * whether the gift receiver section is shown when a ReConsumeAdd event arrives. Submitting runs
 * doCheck, then the password dialog, then the validator. Only after the local password check
 * passes does doTrasfer send the sale and show the server's answer.
 */
package com.velteto.android.oa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class ConsumeFormActivity extends SessionActivity{
	
	/**
	 * Cart fragment that supplies isEmpty and the Caculator used for totals and product numbers;
	 * it is added on first creation and looked up again after recreation.
	 */
	GoodFragment goodFragment;
	private Validator validator;
	/**
	 * Holds the text typed into the password dialog; it is set before validator.validate() so that
	 * onValidationSucceeded can check it and pass it on to doTrasfer.
	 */
	private String two_password;

	private RelativeLayout deal_id_layout,type_layout,shr_layout,dz_layout,tel_layout;
	private TextView deal_id,type,shr,dz,tel;
	private Button save_btn;

	private Spinner point_spinner;

	private ProgressBar point_right;

	private DicAdapter point_adapter;
	private Spinner ssck;
	/**
	 * Static one-entry list shared by every instance, filled once when the class loads.
	 */
	private static List<StoreBean> defaultStoreList = new ArrayList<>();
	static {
		defaultStoreList.add(new StoreBean("暂无绑定仓库"));
	}
	/**
	 * 绑定收货地址
	 */
	private int intProvinceID;	//省级编号
	private String varProvince;	//省级名称
	private int intCityID;		//城市编号
	private String varCity;		//城市名称
	private int intCountyID;	//县编号
	private String varCounty;	//县名称
	private String address;		//详细地址

	/**
	 * Asks the area service for the store linked to cityID and selects it in ssck; on failure it
	 * falls back to position 0, which is the prompt entry once bindStoreList has run.
	 */
	private void bindStore(String cityID) {
		Api.searchAreaInfo(8, cityID, new TaskCallback() {
			@Override
			public void onTaskComplete(Task request, Result result) {
				if(result.bSuccess) {
					setStore(result.varStore);
				}else {
					ssck.setSelection(0);
				}
			}
		});
	}

	/**
	 * Scans the spinner items; every non-matching item resets the selection to 0, so the result is
	 * either the matching index or 0. Example: with items [prompt, A, B] and storeID B, the
	 * selection is set to 0 twice and then to 2, and the loop stops.
	 */
	private void setStore(String storeID) {
		int count = ssck.getAdapter().getCount();
		for(int i=0; i<count; i++) {
			Object obj = ssck.getItemAtPosition(i);
			if(obj instanceof StoreBean && ((StoreBean)obj).varStoCode.equals(storeID)) {
				ssck.setSelection(i);
				break;
			}else {
				ssck.setSelection(0);
			}
		}
	}

	/**
	 * Returns "" when nothing is selected, for example before any store list has been bound;
	 * otherwise it returns the code of the selected StoreBean.
	 */
	private String readStoreId() {
		StoreBean bean = (StoreBean)ssck.getSelectedItem();
		return bean == null ? "" : bean.varStoCode;
	}


	/**
	 * Uses the current intCityID, which is 0 until an address has been picked. The spinner is
	 * replaced only when the service returns a non-empty list; otherwise it is left as it was.
	 */
	private void loadStoreData() {
		Api.searchAreaInfo(4, intCityID+"", new TaskCallback() {
			@Override
			public void onTaskComplete(Task request, Result result) {
				if(result.bSuccess) {
					List<StoreBean> storeList = result.StoreList;
					if(!NOP.isEmpty(storeList)){
						// The prompt goes at index 0, so position 0 means no real store; bindStore
						// and setStore fall back to it.
						storeList.add(0, new StoreBean(getString(R.string.place_check_store)));
						bindStoreList(storeList);
					}
				}
			}
		});
	}
	private void bindStoreList(List<StoreBean> storeList) {
		ArrayAdapter<StoreBean> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, storeList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssck.setAdapter(adapter);
		// Runs after the new adapter is set so the city's own store can be preselected within the
		// freshly loaded list.
		bindStore(intCityID+"");
	}

	/**
	 * 事件监听器
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == save_btn) {//提交并确认
				/**如果赠品活动期间 加入提示框，可验证安全密码**/
				GoodFragment.Caculator mCaculator =  goodFragment.getCaculator();
				// Both session keys are written by initGiftActivity and stay null if that request
				// has not finished yet or has failed.
				String temp_limit = getSession().get("ConsumeFromLimitMoney");
				boolean isGift;
				if(getSession().get("isGiftPeriod")==null){
					isGift = false;
				}else{
					isGift = getSession().get("isGiftPeriod").equals("1")?true:false;
				}
				boolean isLimit;
				if(mCaculator==null || mCaculator.pTotalMoney()==null || temp_limit==null || temp_limit.equals("")){
					isLimit = false;
				}else{
					// The total is parsed as a double and the limit as an integer; example: a
					// total of 8000.0 with a limit of "7960" gives isLimit true.
					isLimit = Double.parseDouble(mCaculator.pTotalMoney().toString())>=Integer.parseInt(temp_limit)?true:false;
				}
				// During the gift period, once the total reaches the limit, the confirm dialog is
				// skipped and the flow goes to doCheck and then the password prompt.
				if(isGift && isLimit){//满足要做活动 做安全密码验证
					// doCheck shows its own alert or toast when it returns false, so nothing else
					// happens here.
					if (doCheck()) {
						checkPassword();
					}
				}else{
					// Button 1 of this dialog runs the same doCheck and checkPassword steps as the
					// branch above.
					showEnsureDialog(StringUtils.getString(getApplicationContext(),R.string.system_msg), StringUtils.getString(getApplicationContext(),R.string.dialog_ensure_spending));
				}
			}
			if(v==deal_id_layout){//代理商
				redirectTo(InputYBActivity.class,deal_id.getText().toString(),R.id.double_spending_order_jxsid,StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_dealer_id));
			}
			// Clicks on the type row do nothing.
			if (v == type_layout) {}
			if(v==shr_layout){//收货人姓名
				redirectTo(InputYBActivity.class,shr.getText().toString(),R.id.double_spending_order_shr,StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_shr));
			}
			if(v == dz_layout){//收货地址
				// Passes the current address parts so the picker can start from them; the result
				// returns to onActivityResult under double_spending_order_dz.
				UIHelper.redirectToAddManager(ConsumeFormActivity.this, R.id.double_spending_order_dz, varProvince, varCity, varCounty, address, intProvinceID,intCityID,intCountyID);
			
			}
			if(v==tel_layout){//收货人电话
				redirectTo(InputYBActivity.class,tel.getText().toString(),R.id.double_spending_order_tel,StringUtils.getString(getApplicationContext(),R.string.double_spending_enter_mobile));
			}

		}
	};
	/**
	 * 初始化UI
	 */
	private void initUI(){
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
		point_right.setVisibility(View.GONE);
		ssck = (Spinner) findViewById(R.id.order_ssck);

		deal_id_layout.setOnClickListener(buttonListener);
		type_layout.setOnClickListener(buttonListener);
		shr_layout.setOnClickListener(buttonListener);
		dz_layout.setOnClickListener(buttonListener);
		tel_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the fragment is added with "3" and the shop flag. After recreation the
		// fragment manager has already restored it, so it is only looked up, which avoids adding a
		// second copy.
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance("3",getUser_2().isChrIsShop());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager()
					.findFragmentById(R.id.goodFragment);
		}

		// Registers for Otto events such as ReConsumeAdd; it is unregistered in onDestroy.
		MainApp.getBus().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that no ReConsumeAdd event reaches views that are
		// being torn down.
		MainApp.getBus().unregister(this);
		super.onDestroy();
	}
	
	/**验证二级密码**/
	private void checkPassword(){
		final PasswordDialog dialog = new PasswordDialog(ConsumeFormActivity.this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {

			@Override
			public void OnButtonListener(int buttonIndex, String strText) {
				// Button 1 confirms, 2 cancels and 3 calls reSetOpPwd; only buttons 1 and 2 close
				// the dialog.
				if (buttonIndex == 1) {
					two_password = strText;
					// validate calls the listener set in init, so init must have run before any
					// password is confirmed.
					validator.validate();
					dialog.CloseDialog();
				}
				if(buttonIndex == 2){
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				}
				if(buttonIndex == 3){
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	private void showEnsureDialog(String Title,String Message) {
		final EnsureDialog ensureDialog = new EnsureDialog(ConsumeFormActivity.this);
		// The dialog is opened first and the listener is attached right after; button clicks go to
		// that listener.
		ensureDialog.OpenEnsureDialog(Title, Message);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
			
			@Override
			public void onButtonListener(int buttonIndex) {
				switch (buttonIndex) {
				case 1:
					ensureDialog.CloseEnsureDialog();
					if (doCheck()) {
						checkPassword();
					}
					break;

				case 2:
					ensureDialog.CloseEnsureDialog();
					// Cancelling closes the whole form, and everything entered is discarded.
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.act_consume_form;
	}
	@Override
	protected void init() {
		// initUI must come before setSpinnerData and loadStoreData because both use spinners that
		// initUI looks up.
		initGiftActivity();
		initUI();
		setSpinnerData();//初始化消费方式
		loadStoreData();
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				// The password is compared locally before any request is sent; a mismatch only
				// shows a toast and leaves the form open.
				if (MainApp.getInstance().isOperatPwdMatched(two_password)) {
					doTrasfer(two_password);
				} else {
					UIHelper.showToast(StringUtils
							.getString(getApplicationContext(),
									R.string.two_psw_wrong));
				}
			}
		});
		doCheckPsw(0);
	}
	//查询赠送活动期间接口
	private void initGiftActivity(){
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {
				return Webservice.IsGiftActivityPeriod(getUser_2().getVarUID());
			}

			@Override
			public void postResult(Result result) {
				// The flag is kept as a string; every reader compares it with "1".
				if(result.bSuccess && result.isGiftPeriod !=null){
					getSession().set("isGiftPeriod",result.isGiftPeriod);
					// A missing limit is not stored, so no total counts as reaching the threshold
					// in the click handler.
					if(result.limitMoney!=null){
						getSession().set("ConsumeFromLimitMoney",result.limitMoney);
					}
				}else{
					// On failure the session keys keep whatever values they had before.
					showToast(result.strMsg);
				}
			}
		});
	}
	//设置消费方式的Spinner
	private void setSpinnerData(){
		List<DicBean> temp_dics = new ArrayList<DicBean>();
		// The values "1" and "2" are the varDicValue of the selected item that doTrasfer reads.
		temp_dics.add(new DicBean("店支付库存","1"));
		temp_dics.add(new DicBean("奖励积分库存","2"));
		point_adapter = new DicAdapter(this,temp_dics);
		point_spinner.setAdapter(point_adapter);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		// The switch keys on resultCode, which carries the view id of the field being filled, not
		// on requestCode.
		switch (resultCode) {
		case R.id.double_spending_order_jxsid:
			deal_id.setText(data.getStringExtra("data"));
			// A dealer id is checked remotely as soon as it is shown.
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
		case R.id.double_spending_order_dz:
			// The bundle carries the province, city and county ids and names plus the detailed
			// address under the keys read below.
			bundle = data.getBundleExtra("bundle");

			intProvinceID = bundle.getInt("intProvinceID");	//省级编号
			varProvince = bundle.getString("varProvince");	//省级名称
			intCityID = bundle.getInt("intCityID");		//城市编号
			varCity = bundle.getString("varCity");		//城市名称
			intCountyID = bundle.getInt("intCountyID");	//县编号
			varCounty = bundle.getString("varCounty");	//县名称
			address = bundle.getString("address");		//详细地址

			// Reselects, within the current spinner list, the store linked to the newly picked
			// city.
			bindStore(intCityID+"");
			
			// The parts are joined with no separator.
			dz.setText(varProvince+varCity+varCounty+address);
			break;
		}
	}

	/**验证经销商号码**/
	private void doCheckUserID(String userID){
		// An empty id sends no request and leaves the field as it is.
		if(!TextUtils.isEmpty(userID)){
			Api.getUserModelAsync(userID, new TaskCallback() {
				
				@Override
				public void onTaskComplete(Task request, Result result) {
					if (!result.bSuccess) {
						showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer_true), R.drawable.icon_alert_cry, false);
						// Clearing the field on failure makes doCheck's dealer check block
						// submission.
						deal_id.setText("");
					}
				}
			});
		}
	}


	/**
	 * 提交购物车消费单
	 */
	private boolean doCheck(){
		// The checks run in order, and the first failing one shows a message. Every failure
		// reaches return false: the dealer-id branch returns directly, and the others fall through
		// to the end.
		User user = MainApp.getInstance().getUser_2();
		String varBranch = user.getVarBranch();//公司id
		String varShopID = user.getVarUID();//商家id
		String varShopUserID = user.getVarUserID();//商家编号
		String varWarehouseID = user.getVarStoCode();//仓库id
		if(goodFragment.isEmpty()){
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_goods_number), R.drawable.icon_alert_cry, false);
		}else if(StringUtils.isEmpty(varBranch)){
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bm), R.drawable.icon_alert_cry, false);
		}else if(StringUtils.isEmpty(varShopID)){
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopid), R.drawable.icon_alert_cry, false);
		}else if(StringUtils.isEmpty(varShopUserID)){
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_varshopuserid), R.drawable.icon_alert_cry, false);
		}else if(StringUtils.isEmpty(varWarehouseID)){
			showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varStore), R.drawable.icon_alert_cry, false);
		}else if(StringUtils.isEmpty(deal_id.getText().toString().trim())){
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer));return false;
		}
		else{
			return true;
		}
		return false;
	}

	/**
	 * Both builders are replaced wholesale by setCount and read as strings in doTrasfer's
	 * background call.
	 */
	public StringBuilder pCounts = new StringBuilder();
	public StringBuilder jCounts = new StringBuilder();

	/**
	 * 保存产品数量与赠品数量
	 * @param pCount 产品数量
	 * @param jCount 对应产品的赠品数量
	 */
	public void setCount(StringBuilder pCount, StringBuilder jCount){
		pCounts = pCount;
		jCounts = jCount;
	}

	String strMan,strManPone,strCounty;
	protected void doTrasfer(String mPass) {
		if (!isWaitDialogShowing()) {
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
		}
		// The cast assumes the spinner holds DicBean items, which setSpinnerData guarantees.
		String pi = ((DicBean)point_spinner.getSelectedItem()).varDicValue;
		boolean isGift;
		if(getSession().get("isGiftPeriod")==null){
			isGift = false;
		}else{
			isGift = getSession().get("isGiftPeriod").equals("1")?true:false;
		}
		// Receiver name, phone and county id are sent only when the gift flag is "1". Otherwise
		// they are sent empty, and the address field itself is cleared.
		if(isGift){
			strMan = shr.getText().toString().trim();
			strManPone = tel.getText().toString().trim();
			strCounty = String.valueOf(intCountyID);
		}else{
			strMan = "";
			strManPone = "";
			strCounty = "";
			address = "";
		}
		// The calculator, dealer id and store id are read on the UI thread before the task starts.
		final GoodFragment.Caculator mCaculator = goodFragment.getCaculator();
		final String dealId = deal_id.getText().toString().trim();
		final String storeId = readStoreId();
		execute(new MainTask<Result>() {

			@Override
			public Result doInBackground() {
				// Runs off the UI thread and uses the dealer id, store id and calculator captured
				// before the task started.
				return Webservice.UserSale(dealId,
						getUser_2().getVarUID(), mCaculator.varProductNOs(),pCounts.toString(),jCounts.toString(), strMan
							,strManPone,strCounty,address,storeId,mPass);

			}

			@Override
			public void postResult(Result result) {
				dismissWaitDialog();
				if(result.bSuccess){
					// A non-null strIsDirect switches to the two-button dialog instead of the
					// plain success alert.
					if (result.strIsDirect != null){
						showSelectDialog(result.strMsg);
					}else {
						showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_smail, true);
					}
				}else{
					// sysStatus "1" and "2" both show an alert, with different flags passed to
					// UIHelper.showAlert, and return early so the generic alert below is skipped.
					if (result.sysStatus != null){
						if(result.sysStatus.equals("1")){
							UIHelper.showAlert(ConsumeFormActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true, false);
							return;
						}
						if (result.sysStatus.equals("2")){
							UIHelper.showAlert(ConsumeFormActivity.this, StringUtils.getString(getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false, false);
							return;
						}
					}
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}
	
	/**
	 * 提交成功后的提示对话框
	 * @param msg
	 */
	private void showSelectDialog(String msg){
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("提示");
		build.setMessage(msg);
		build.setCancelable(false);
		// Both buttons finish the activity; only the one labelled confirm can also post
		// GoLoginEvent.
		build.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When the submitted dealer id equals the logged-in user's own id, GoLoginEvent is
				// posted before the activity finishes.
				if(getUser_2().getVarUserID().equals(deal_id.getText().toString().trim())){//同一人注销重新登录
					MainApp.getBus().post(new GoLoginEvent());
				}
				finish();
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).show();
	}
	
	@Subscribe
	public void checkShowBottom(ReConsumeAdd event){
		boolean isGift;
		if(getSession().get("isGiftPeriod")==null){
			isGift = false;
		}else{
			isGift = getSession().get("isGiftPeriod").equals("1")?true:false;
		}
		String temp_limit = getSession().get("ConsumeFromLimitMoney");
		if(temp_limit==null)
			temp_limit = "7960";//若获取不到 默认7960
		// When the session has no limit, the default "7960" is used.
		boolean isLimit = Double.parseDouble(event.totle)>=Integer.parseInt(temp_limit)?true:false;
		if(isLimit && isGift){
			// Example: a total of 16000 with a limit of 7960 gives 16000/7960 = 2.01, truncated to
			// 2; a total of 8000 gives 1.
			int num = (int) (Double.parseDouble(event.totle)/Integer.parseInt(temp_limit));
			findViewById(R.id.gift_activity_layout).setVisibility(View.VISIBLE);
			TextView hint = (TextView) findViewById(R.id.double_spending_order_hint);
			hint.setText("消费成功后，您将获得仙肤莱水光无痕精华"+num+"支，请填写赠品收货信息");
			hint.setVisibility(View.VISIBLE);
		}else{
			// Below the limit, or outside the gift period, both the gift section and the hint are
			// hidden.
			findViewById(R.id.gift_activity_layout).setVisibility(View.GONE);
			findViewById(R.id.double_spending_order_hint).setVisibility(View.GONE);
		}
	}

}
