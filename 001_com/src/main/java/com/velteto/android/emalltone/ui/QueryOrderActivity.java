/*
 * Lists orders in a ListView whose header row holds an order-type spinner, a status spinner, an
 * order-number field and a query button. bindSpinner fills the spinners from a Result supplied by
 * its caller. loadData reads the filters and installs a new endless adapter that fetches pages of
 * 10 orders. The activity is on the app's event bus from onCreate to onDestroy; a CancleOrderEvent
 * cancels that order through the web service and, on success, reloads the list. Tapping an order
 * opens its detail only if NavigationHelper grants either of two permission strings.
 */
package com.velteto.android.emalltone.ui;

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
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.QueryOrderAdapter;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.event.CancleOrderEvent;
import com.velteto.android.oa.presenter.QueryOrderPresenter;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Webservice;
import com.squareup.otto.Subscribe;

import java.util.List;

public class QueryOrderActivity extends SessionActivity {

	private LayoutInflater layoutInflater;
	private Spinner order_type_sp, order_status_sp;
	private Button btn_query;
	private EditText query_order_num;
	private ListView query_order_listview;
	private List<WalletType> goods_order_type_list, order_status_list;
	private LinearLayout headView;
	private QueryOrderAdapter queryOrderAdapter;
	QueryOrderPresenter presenter;
	NavigationHelper navigationHelper = new NavigationHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		// Paired with unregister in onDestroy; without it the bus would keep a reference to this
		// activity and deliver events to it after it is destroyed.
		MainApp.getBus().register(this);
		initUI();
		presenter = initPresenter(QueryOrderPresenter.class);
	}

	/**
	 * Each list is taken from the result as is, and an "all" entry with value "-1" is inserted in
	 * front. The default selection, position 0, therefore sends "-1" to the query.
	 */
	public void bindSpinner(com.velteto.android.emalltone.task.Result result) {
		// A null list leaves that spinner without a new adapter, so if it never had one, loadData
		// keeps returning early.
		if (result.GoodsOrderType != null) {
			goods_order_type_list = result.GoodsOrderType;
			goods_order_type_list.add(0, new WalletType("-1", StringUtils.getString(getApplicationContext(), R.string.all)));
			ArrayAdapter<WalletType> goods_order_adapter = new ArrayAdapter<WalletType>(this, android.R.layout.simple_spinner_item,
					goods_order_type_list);
			goods_order_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_type_sp.setAdapter(goods_order_adapter);
		}
		if (result.OrderStatus != null) {
			order_status_list = result.OrderStatus;
			order_status_list.add(0, new WalletType("-1", StringUtils.getString(getApplicationContext(), R.string.all)));
			ArrayAdapter<WalletType> order_status_adapter = new ArrayAdapter<WalletType>(this, android.R.layout.simple_spinner_item, order_status_list);
			order_status_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			order_status_sp.setAdapter(order_status_adapter);
		}
	}

	@Subscribe
	public void cancleOrder(final CancleOrderEvent event) {
		if (event != null) {

			showProgress("正在取消订单...");
			execute(new MainTask<com.velteto.android.emalltone.task.Result>() {

				@Override
				public com.velteto.android.emalltone.task.Result doInBackground() {
					// Cancels using the logged-in user's UID and the order number carried by the
					// event.
					return Webservice.CancelOrder(getUser_2().getVarUID(), event.varOrderNO);
				}

				@Override
				public void postResult(com.velteto.android.emalltone.task.Result result) {
					dismissProgress();
					// On success the server message is shown as an alert, and the list is rebuilt
					// with the current filters; on failure only a toast appears and the list is
					// kept.
					if (result.bSuccess) {
						showAlert("提示", result.strMsg, R.drawable.icon_alert_smail, false);
						loadData();
					} else {
						showToast(result.strMsg);
					}
				}

			});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getBus().unregister(this);
	}

	public void loadData() {
		final String search = query_order_num.getText().toString().trim();
		// Does nothing until bindSpinner has filled both spinners; with no adapter
		// getSelectedItem returns null.
		if (order_type_sp.getSelectedItem() == null || order_status_sp.getSelectedItem() == null)
			return;
		// The filters sent are the varDicValue of each selected WalletType, which is "-1" for the
		// inserted "all" entry.
		final String orderType = ((WalletType) order_type_sp.getSelectedItem()).varDicValue;
		final String status = ((WalletType) order_status_sp.getSelectedItem()).varDicValue;

		// Every call builds a new adapter pair, so each query starts from its first page and drops
		// the rows shown before.
		queryOrderAdapter = new QueryOrderAdapter(this, getUser_2().isChrIsShop());
		EndlessAdapter orderAdapter = new AbsEndlessAdapter<Order>(this, queryOrderAdapter) {

			@Override
			protected boolean cacheInBackground() throws Exception {
				boolean hasMore = false;
				com.velteto.android.emalltone.task.Result result = Api.getOrderComToMobile(search, orderType, status, 10, nextPage);
				if (result.bSuccess) {
					itemList = result.OrderCList;
					if (result.TotalRecord > nextPage * 10)
						hasMore = true;
				} else {
					handler.obtainMessage(0, result).sendToTarget();
				}
				return hasMore;
			}
		};
		query_order_listview.setAdapter(orderAdapter);
	}

	private void initUI() {
		layoutInflater = LayoutInflater.from(this);
		headView = (LinearLayout) layoutInflater.inflate(R.layout.widget_query_order_list_top, null);
		order_type_sp = (Spinner) headView.findViewById(R.id.query_order_sp_order_type);
		order_status_sp = (Spinner) headView.findViewById(R.id.query_order_sp_state);
		query_order_num = (EditText) headView.findViewById(R.id.query_order_num);
		btn_query = (Button) headView.findViewById(R.id.btn_query);

		btn_query.setOnClickListener(buttonListener);

		query_order_listview = (ListView) findViewById(android.R.id.list);
		// The header is item 0 of the list. A header added this way has no data object, so
		// parent.getAdapter().getItem returns null for it and the null check below ignores taps on
		// the header.
		query_order_listview.addHeaderView(headView);
		query_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Either permission string is enough to open the detail screen; without both, only
				// a toast explains the refusal.
				if (navigationHelper.isOk("查看订货单详情") || navigationHelper.isOk("查看订货单详情(个人)")) {
					Order order = (Order) parent.getAdapter().getItem(position);
					if (order == null)
						return;
					Intent intent = QueryOrderDetailActivity.createIntent(getApplicationContext(), order.varOrderNO);
					startActivity(intent);
				} else {
					UIHelper.ToastMessage(getApplicationContext(),StringUtils.getString(getApplicationContext(), R.string.service_sorry_no_per_to_check));
				}
			}
		});

	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the query button is wired to this listener. Pressing it re-reads the search
			// text and both spinners.
			if (v == btn_query) {
				loadData();
			}
		}
	};

}
