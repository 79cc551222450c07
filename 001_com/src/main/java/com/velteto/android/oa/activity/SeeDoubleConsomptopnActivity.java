/*
 * Shows a searchable, paged list of repeat-consumption orders. A header holding two filter
 * spinners, a search box and a query button is built in initUI and attached to the list.
 * bindSpinner fills the spinners from a Result and puts an "all" entry with value "-1" first. Each
 * press of the query button runs loadData, which reads the filters once and installs a new endless
 * adapter; that adapter fetches ten orders per page through Webservice.SearchOrderComRepeat.
 * Tapping a row opens the order detail screen, but only if one of two permission checks passes.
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
import com.velteto.android.oa.presenter.SeeDoubleConsompPresenter;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

/**
 * 分权限的查看重复消费订单页面
 */
public class SeeDoubleConsomptopnActivity extends SessionActivity {

	
	
	
	/**
	 * Inflated in initUI and added as the list header, so the filter controls scroll with the
	 * rows.
	 */
	private LinearLayout headView;//listview的headview
	private LayoutInflater layoutInflater;

	private Spinner order_type_sp,order_status_sp;
	private List<WalletType> goods_order_type_list,order_status_list;

	private EditText query_order_num;
	private Button btn_query;



	private ListView query_order_listview;
	private SeeDoubleConsompAdapter seeDoubleConsompAdapter;

	SeeDoubleConsompPresenter presenter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		initUI();
		// Runs after initUI, so the spinners and list already exist when the presenter is created.
		presenter = this.initPresenter(SeeDoubleConsompPresenter.class);
	}
	/**
	 * 绑定spinner

	 * @param result
	 */
	public void bindSpinner(Result result){
		// Each list is optional in the Result; if it is null, that spinner keeps its current
		// adapter.
		if(result.GoodsOrderType!=null){
			goods_order_type_list =result.GoodsOrderType;
			for (int i = 0; i < goods_order_type_list.size(); i++) {
				WalletType type=goods_order_type_list.get(i);
				if(type.varDicValue.equals("14")){
					goods_order_type_list.remove((goods_order_type_list.get(i)));
				}
			}
			// The "-1" entry goes in at index 0, and a spinner starts on its first item, so "all"
			// is the default filter until the user picks another.
			goods_order_type_list.add(0, new WalletType("-1",StringUtils.getString(getApplicationContext(), R.string.all)));
			
			ArrayAdapter<WalletType> adapter1 =new ArrayAdapter<WalletType>(this, android.R.layout.simple_spinner_item,goods_order_type_list);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_type_sp.setAdapter(adapter1);
		}
		if(result.OrderStatus!=null){
			order_status_list = result.OrderStatus;
			for (int i = 0; i < order_status_list.size(); i++) {
				if(order_status_list.get(i).varDicValue.equals("0")){
					order_status_list.remove(order_status_list.get(i));
				}
			}
			order_status_list.add(0,new WalletType("-1",StringUtils.getString(getApplicationContext(), R.string.all)));
			ArrayAdapter<WalletType> adapter2 = new ArrayAdapter<WalletType>(this, android.R.layout.simple_spinner_item,order_status_list);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_status_sp.setAdapter(adapter2);
		}
	}

	/*
	 * 加载数据
	 */
	public void loadData( ) {
		// A spinner that bindSpinner has not filled yet has no selection, and "-1" (all) is sent
		// for it.
		final String search=query_order_num.getText().toString().trim();
		// The values are read here on the UI thread and captured as finals, so every page of this
		// query uses them even if the spinners change later.
		final String orderType=order_type_sp.getSelectedItem()==null?"-1":((WalletType)order_type_sp.getSelectedItem()).varDicValue;
		final String status=order_status_sp.getSelectedItem()==null?"-1":((WalletType)order_status_sp.getSelectedItem()).varDicValue;

		// Each query builds a new adapter pair and replaces the list's adapter, so the rows from
		// the previous query are dropped.
		seeDoubleConsompAdapter=new SeeDoubleConsompAdapter(this,getUser_2().isChrIsShop());
		EndlessAdapter endeless=new AbsEndlessAdapter<Order>(this,seeDoubleConsompAdapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				// Starts false so that a failed call stops further page loads.
				boolean readyForMore = false;

				// Ten rows per page, sent as a string; nextPage is the page counter kept by
				// AbsEndlessAdapter.
				Result result = Webservice.SearchOrderComRepeat(getUser_2().getVarUID(), search, orderType, status, 10+"", nextPage+"");

				if (result.bSuccess) {
					itemList = result.OrderCList;
					// More pages remain while the total exceeds the rows fetched so far; with 25
					// records, page 2 gives 25 > 20 (true) and page 3 gives 25 > 30 (false).
					readyForMore = result.TotalRecord  > (nextPage * 10);
				} else {
					// A failed Result goes to the handler as message 0 rather than touching views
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
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent because addHeaderView attaches it.
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_query_order_list_top, null);
		
		order_type_sp = (Spinner) headView.findViewById(R.id.query_order_sp_order_type);//订单类型


		order_status_sp = (Spinner) headView.findViewById(R.id.query_order_sp_state);//订单状态

		
		query_order_num = (EditText) headView.findViewById(R.id.query_order_num);
		btn_query = (Button) headView.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(buttonListener);
		
		query_order_listview = (ListView) findViewById(android.R.id.list);
		// Added in initUI, well before loadData calls setAdapter; older Android versions require
		// headers to be added before the adapter is set.
		query_order_listview.addHeaderView(headView);
		query_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Either of the two named permissions is enough to open the detail screen.
				if(navigationHelper.isOk("查看重复消费订单详情")||navigationHelper.isOk("查看重复消费订单详情(个人)")){
					// The list wraps its adapter when a header is present, so getItem on
					// parent.getAdapter() already allows for the header row's position.
					Order order = (Order)parent.getAdapter().getItem(position);
					Intent intent = QueryOrderDetailActivity.createIntent(getApplicationContext(),order.varOrderNO);
					startActivity(intent);
				}else{
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.service_sorry_no_per_to_check));
				}

			}
		});
	}
	/**
	 * 查找按钮的点击事件
	 */
	private android.view.View.OnClickListener buttonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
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
