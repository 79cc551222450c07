/*
 * A copy of the repeat-consumption order search, set up for the personal section. It uses the same
 * header controls, the same ten-row endless paging and the same row-click flow to the order detail
 * screen. It differs in four ways: it sets its own title, calls
 * Webservice.SearchOrderComRepeat_Personal, removes the character "店" from order-type descriptions
 * before they are shown, and checks a different second permission name when a row is tapped.
 * bindSpinner fills the filters and puts an "all" entry with value "-1" first; the query button
 * runs loadData.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.adapter.SeeDoubleConsompAdapter;
import com.velteto.android.oa.presenter.SeeDoubleConsomp_PersonalPresenter;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

/**
 * 查看重复订单---个人页面的个人业务板块
 */
public class SeeDoubleConsomptopn_PersonalActivity extends SessionActivity{
	
	
	/**
	 * Built in initUI and attached as the list header, so the filter controls scroll with the
	 * results.
	 */
	private LinearLayout headView;//listview的headiew
	private LayoutInflater layoutInflater;
	private Spinner order_type_sp, order_status_sp;
	private List<WalletType> goods_order_type_list, order_status_list;
	private EditText query_order_num;
	private Button btn_query;
	
	private ListView query_order_listview;
	private SeeDoubleConsompAdapter seeDoubleConsompAdapter;
	
	

	
	SeeDoubleConsomp_PersonalPresenter presenter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		initUI();
		// Runs after initUI, so the presenter starts with the views already set up.
		presenter = this.initPresenter(SeeDoubleConsomp_PersonalPresenter.class);
	}
	
	public void bindSpinner(Result result){
		
		// A null list in the Result leaves that spinner unchanged.
		if(result.GoodsOrderType!=null){
			goods_order_type_list=result.GoodsOrderType;
			for (WalletType type : goods_order_type_list) {
				// This changes the description field on the WalletType objects taken from the
				// Result, not on copies.
				if (type.varDicDesc.contains("店")) {
					type.varDicDesc = type.varDicDesc.replace("店", "");
				}
			}
			for (int i = 0; i < goods_order_type_list.size(); i++) {
				WalletType type = goods_order_type_list.get(i);
				// Here the type is removed by index, while the status loop below removes by
				// object.
				if (type.varDicValue.equals("14")) {
					goods_order_type_list.remove(i);
				}
			}
			// Added at index 0, so the spinner first shows "all", and loadData sends "-1" for it.
			goods_order_type_list.add(0, new WalletType("-1",
					StringUtils.getString(getApplicationContext(), R.string.all)));
			ArrayAdapter<WalletType> adapter1 = new ArrayAdapter<WalletType>(
					this, android.R.layout.simple_spinner_item,
					goods_order_type_list);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_type_sp.setAdapter(adapter1);
		}
		
		if(result.OrderStatus!=null){
			order_status_list = result.OrderStatus;
			for (int i = 0; i < order_status_list.size(); i++) {
				if (order_status_list.get(i).varDicValue.equals("0")) {
					order_status_list.remove(order_status_list.get(i));
				}
			}
			order_status_list.add(0,new WalletType("-1",
					StringUtils.getString(getApplicationContext(), R.string.all)));
			ArrayAdapter<WalletType> adapter2 = new ArrayAdapter<WalletType>(this, android.R.layout.simple_spinner_item,order_status_list);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_status_sp.setAdapter(adapter2);
		}
		
	}
	
	/*
	 * 加载数据
	 */
	public void loadData() {
		// A spinner that bindSpinner has not filled yet has no selection, and "-1" (all) is sent
		// for it.
		final String search= query_order_num.getText().toString().trim();
		// An unfilled spinner has no selection and falls back to "-1"; the values are captured
		// once for all pages of this query.
		final String orderType=order_type_sp.getSelectedItem()==null?"-1":((WalletType)order_type_sp.getSelectedItem()).varDicValue;
		final String status=order_status_sp.getSelectedItem()==null?"-1":((WalletType)order_status_sp.getSelectedItem()).varDicValue;

		// A new adapter is built on every query and replaces the previous one, so the result list
		// starts empty.
		seeDoubleConsompAdapter=new SeeDoubleConsompAdapter(this,getUser_2().isChrIsShop());
		
		EndlessAdapter endeless=new AbsEndlessAdapter<Order>(this,seeDoubleConsompAdapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				// Left false on failure, so the endless adapter stops asking for pages.
				boolean readyForMore = false;

				// Page size is 10, sent as a string together with the current nextPage.
				Result result = Webservice.SearchOrderComRepeat_Personal(getUser_2().getVarUID(), search, orderType, status, 10+"", nextPage+"");

				if (result.bSuccess) {
					itemList = result.OrderCList;
					// For example, with 12 records, page 1 gives 12 > 10, so another page loads;
					// page 2 gives 12 > 20, so loading stops.
					readyForMore = result.TotalRecord  > (nextPage * 10);
				} else {
					// Failures are handed to the handler as message 0 instead of updating the UI
					// from the loading thread.
					handler.obtainMessage(0, result).sendToTarget();
				}
				return readyForMore;
			}

		};
		query_order_listview.setAdapter(endeless);
	}
	
	/**
	 * 初始化控件

	 */
	private void initUI() {
		// The only setup step not found in the non-personal page.
		setTitle("查看重复消费订单");
		layoutInflater = LayoutInflater.from(this);
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_query_order_list_top, null);
		
		order_type_sp = (Spinner) headView.findViewById(R.id.query_order_sp_order_type);//订单类型


		order_status_sp = (Spinner) headView.findViewById(R.id.query_order_sp_state);//订单状态

		
		query_order_num = (EditText) headView.findViewById(R.id.query_order_num);
		btn_query = (Button) headView.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(buttonListener);
		
		query_order_listview = (ListView) findViewById(android.R.id.list);
		// The header is added here, before loadData sets any adapter, which older Android versions
		// require.
		query_order_listview.addHeaderView(headView);
		query_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The second permission name differs from the one checked on the non-personal
				// page; passing either check allows the detail screen to open.
				if(navigationHelper.isOk("查看重复消费订单详情")||navigationHelper.isOk("重消订单详情(个人)")){
					// With a header present, the list's adapter handles the header offset, so
					// position maps to the correct Order.
					Order order = (Order)parent.getAdapter().getItem(position);
					Intent intent = QueryOrderDetailActivity.createIntent(getApplicationContext(),order.varOrderNO);
					startActivity(intent);
				}else{
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.service_sorry_no_per_to_check));
				}

			}
		});
	}
	
	private android.view.View.OnClickListener buttonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			// Only the query button is handled; a click from any other view does nothing.
			if (v == btn_query) {
				loadData();
			}
			
		}
	};
	
	/**
	 * 跳转
	 */
	NavigationHelper navigationHelper = new NavigationHelper();
	
}
