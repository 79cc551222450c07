/*
 * Lets a user in personal mode search order forms and cancel them. The list header holds type and
 * status spinners, an order-number box and a query button. bindSpinner fills the spinners from a
 * Result. The query button, like a successful cancel, calls loadData, which builds a fresh paged
 * list from the current filters. Cancels arrive as CancleOrderPersonalEvent posts on the app bus,
 * so the activity registers in onCreate and unregisters in onDestroy. Tapping a row opens the
 * detail screen for that order number when navigationHelper.isOk accepts the label.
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
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.QueryOrderAdapter;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.event.CancleOrderPersonalEvent;
import com.velteto.android.oa.presenter.QueryOrder_PersonalPresenter;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 个人模式下的订货单查询
 * 
 */
public class QueryOrder_PersonalActivity extends SessionActivity {

	private LinearLayout headView;
	private Spinner order_type_sp;
	private Spinner order_status_sp;
	private LayoutInflater layoutInflater;
	private Button btn_query;
	private EditText query_order_num;
	private ListView query_order_listview;// 查询订单列表视图
	private QueryOrderAdapter queryOrderAdapter;// 个人模式下的查询订单列表适配器
	NavigationHelper navigationHelper = new NavigationHelper();

	QueryOrder_PersonalPresenter presenter;
	/**
	 * Set by bindSpinner to the Result's own OrderStatus list object, which is changed in place
	 * when the "all" entry is inserted at index 0.
	 */
	private List<WalletType> order_status_list;
	/**
	 * Same list object as the Result's GoodsOrderType, changed in place: entries with value "1" or
	 * "4" are removed and the "all" entry is prepended.
	 */
	private List<WalletType> goods_order_type_list;

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btn_query) {
				loadData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// Registering lets the @Subscribe method cancleOrder receive events while the activity
		// lives; onDestroy undoes it.
		MainApp.getBus().register(this);
		initUI();
		presenter = initPresenter(QueryOrder_PersonalPresenter.class);
	}

	/**
	 * 绑定订单状态和类型的Spiner
	 * 
	 * @param result
	 */
	public void bindSpinner(Result result) {

		if (result.GoodsOrderType != null) {
			goods_order_type_list = result.GoodsOrderType;

			// Removing an item shifts later items left, so i steps back to recheck the same index.
			// Example: values [1,2,4,5]; i=0 removes 1, back at 0 keeps 2, i=1 removes 4, back at
			// 1 keeps 5, leaving [2,5].
			for (int i = 0; i < goods_order_type_list.size(); i++) {
				String varDicValue = goods_order_type_list.get(i).varDicValue;
				if (varDicValue.equals("1") || varDicValue.equals("4")) {
					goods_order_type_list.remove(goods_order_type_list.get(i));
					i--;
				}
			}
			// Added after the filtering so the "all" entry sits first and is the default
			// selection; loadData then sends "-1" as the type.
			goods_order_type_list.add(0, new WalletType("-1", StringUtils.getString(getApplicationContext(),
					R.string.all)));

			// Only descriptions that match these two strings exactly are relabelled; every other
			// entry keeps the server's text.
			for (WalletType walletType : goods_order_type_list) {
				if (walletType.varDicDesc.equals("店支付账户")) {
					walletType.varDicDesc = "支付账户";
				}
				if (walletType.varDicDesc.equals("店支付库存")) {
					walletType.varDicDesc = "支付账户库存";
				}
			}

			// ArrayAdapter shows each WalletType through its toString.
			ArrayAdapter<WalletType> typeAdapter = new ArrayAdapter<WalletType>(this,
					android.R.layout.simple_spinner_item, goods_order_type_list);
			typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			order_type_sp.setAdapter(typeAdapter);

		}
		// Each list is bound only when the server returned it, so a null list leaves that spinner
		// without an adapter and loadData would then skip the query.
		if (result.OrderStatus != null) {
			order_status_list = result.OrderStatus;
			order_status_list.add(0, new WalletType("-1", StringUtils.getString(getApplicationContext(),
					R.string.all)));
			ArrayAdapter<WalletType> statusAdapter = new ArrayAdapter<WalletType>(this,
					android.R.layout.simple_spinner_item, order_status_list);
			statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			order_status_sp.setAdapter(statusAdapter);
		}

	}

	/**
	 * 取消订单事件
	 * 
	 * @param event
	 */
	@Subscribe
	public void cancleOrder(final CancleOrderPersonalEvent event) {
		if (event != null) {
			showProgress("正在取消订单...");
			execute(new MainTask<Result>() {
				@Override
				public Result doInBackground() {

					return Webservice.CancelOrder_Personal(getUser_2().getVarUID(), event.varOrderNO);
				}

				@Override
				public void postResult(Result result) {
					dismissProgress();
					if (result.bSuccess) {
						showAlert("提示", result.strMsg, R.drawable.icon_alert_smail, false);
						// A successful cancel reloads with the current filters, so the rows are
						// rebuilt from a fresh query.
						loadData();
					} else {
						showToast(result.strMsg);
					}
				}
			});

		}
	}

	public void loadData() {

		// The filters are captured once in finals, so later pages of this list keep using them
		// even if the spinners or text change before scrolling.
		final String search = query_order_num.getText().toString().trim();
		if (order_type_sp.getSelectedItem() == null || order_status_sp.getSelectedItem() == null) {
			return;
		}
		final String orderType = ((WalletType) order_type_sp.getSelectedItem()).varDicValue;
		final String status = ((WalletType) order_status_sp.getSelectedItem()).varDicValue;

		// A new adapter on each call drops the rows of any earlier query instead of appending to
		// them.
		queryOrderAdapter = new QueryOrderAdapter(this, getUser_2().isChrIsShop());

		EndlessAdapter wrapper = new AbsEndlessAdapter<Order>(this, queryOrderAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				boolean hasMore = false;

				// Requests pages of 10 rows, numbered by nextPage.
				Result result = Webservice.SearchOrderComToMobile_Personal(
						getUser_2().getVarUID(), search, orderType, status,
						String.valueOf(10), String.valueOf(nextPage));

				if (result.bSuccess) {

					itemList = result.OrderCList;
					// More pages exist while the total exceeds the rows fetched so far. Example:
					// TotalRecord 25 gives true at nextPage 2 (25 > 20) and false at nextPage 3
					// (25 > 30 fails).
					hasMore = result.TotalRecord > nextPage * 10;
				} else {
					// On failure the Result goes to the wrapper's handler with what 0, and false
					// is returned, so no further page is requested.
					handler.obtainMessage(0, result).sendToTarget();
				}

				return hasMore;
			}
		};
		query_order_listview.setAdapter(wrapper);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getBus().unregister(this);
	}

	private void initUI() {
		setTitle("查询订货单");
		layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent and attached below as a list header, so the filters scroll
		// with the results.
		headView = (LinearLayout) layoutInflater.inflate(R.layout.widget_query_order_list_top, null);
		order_type_sp = (Spinner) headView.findViewById(R.id.query_order_sp_order_type);
		order_status_sp = (Spinner) headView.findViewById(R.id.query_order_sp_state);
		query_order_num = (EditText) headView.findViewById(R.id.query_order_num);
		btn_query = (Button) headView.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(buttonListener);
		query_order_listview = (ListView) findViewById(android.R.id.list);
		// The header is added here, before loadData first sets an adapter; on older Android
		// versions ListView rejects addHeaderView after setAdapter.
		query_order_listview.addHeaderView(headView);
		query_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (navigationHelper.isOk("订单详情(个人)")) {
					// parent.getAdapter() is the ListView's own adapter, which counts the header
					// row, so position maps straight onto it; the header yields null, and the
					// return below ignores that tap.
					Order order = (Order) parent.getAdapter().getItem(position);
					if (order == null) {
						return;
					}
					Intent intent = QueryOrderDetail_PersonalActivity.createIntent(getApplicationContext(),
							order.varOrderNO);
					QueryOrder_PersonalActivity.this.startActivity(intent);
				} else {
					UIHelper.ToastMessage(getApplicationContext(),
							StringUtils.getString(getApplicationContext(), R.string.service_sorry_no_per_to_check));
				}
			}
		});

	}

}
