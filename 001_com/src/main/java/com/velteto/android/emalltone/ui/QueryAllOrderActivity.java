/*
 * Lists the user's shop orders page by page below a header that holds a search box and a hint,
 * whose text depends on two navigation permissions. Each load builds a new adapter and endless
 * wrapper, and its background step calls SearchShopOrdersToMobile with the search text, so a
 * search replaces the list from its first page. Tapping an order opens the detail screen with an
 * order number cut out of varSellNO.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.QueryAllOrderAdapter;
import com.velteto.android.emalltone.model.ShopOrder;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

/**
 * 订单查询页面
 */
public class QueryAllOrderActivity extends SessionActivity {
	private LayoutInflater layoutInflater;
	private LinearLayout headView;
	private TextView query_all_order_num;
	private ListView query_all_order_listview;
	QueryAllOrderAdapter orderAdapter;
	private TextView hint;

	NavigationHelper navigationHelper = new NavigationHelper();
	@Override
	protected int getLayout() {
		return R.layout.listview;
	}

	@Override
	protected void init() {
		initUI();
		loadData("");
		// 检测二级密码
		doCheckPsw(0);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		layoutInflater = LayoutInflater.from(this);
		headView = (LinearLayout) layoutInflater.inflate(
				R.layout.widget_query_all_order_list_top, null);
		query_all_order_num = (TextView) headView
				.findViewById(R.id.query_all_order_num);
		hint =  (TextView) headView.findViewById(R.id.hint);
		// The longer hint is used only when navigationHelper allows both entries.
		if(navigationHelper.isOk("新建补单升级") && navigationHelper.isOk("新建升级单")){
			hint.setText("报单人：给新会员注册或给本人及他人添加升级单重复消费单的人。");
		}else {
			hint.setText("报单人：给新会员注册或给本人及他人添加重复消费单的人。");
		}
		headView.findViewById(R.id.query_all_order_search).setOnClickListener(
				buttonListener);
		query_all_order_listview = (ListView) findViewById(android.R.id.list);
		// The header has no data item, so tapping it reaches the null check in the click listener
		// and returns early.
		query_all_order_listview.addHeaderView(headView);// 头部view
		query_all_order_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ShopOrder order = (ShopOrder) parent.getAdapter()
								.getItem(position);
						if (order == null) {
							return;
						}
						Intent intent = new Intent(getApplicationContext(),
								QueryAllOrderDetailActivity.class);
						String remark = order.varSellNO;
						// The order number is the 16 characters starting at the first 'F' in
						// varSellNO; a tap is ignored when there is no 'F' or too few characters follow it.
						int start = remark.indexOf('F');
						// Example: with 'F' at index 3 and a varSellNO of length 18, start + 16 =
						// 19 > 18, so the tap is ignored.
						if (start < 0 || start + 16 > remark.length()) {
							return;
						}
						String varOrderNO = remark.substring(
								start,
								start + 16);
						intent.putExtra("order_no", varOrderNO);
						startActivity(intent);
					}
				});
	}

	private void loadData(final String search) {
		// A fresh adapter for each call drops the earlier pages; it receives the session user's
		// shop flag.
		orderAdapter = new QueryAllOrderAdapter(this, getUser_2().isChrIsShop());
		EndlessAdapter wrapper = new AbsEndlessAdapter<ShopOrder>(this,
				orderAdapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				// Runs off the main thread for each page: it fetches 10 orders for nextPage and
				// returns whether more remain.
				boolean bHasMore = false;
				Method method = Context.current().method(
						"SearchShopOrdersToMobile");
				method.add("varUserID", getUser_2().getVarUserID());
				method.add("search", search);
				method.add("pageSize", 10);
				method.add("pageIndex", nextPage);
				com.velteto.android.emalltone.task.Result res = method.invoke(
						com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
				if (res.isSuccess()) {
					itemList = res.ShopOrderList;
					// TotalRecord分析页数
					if (res.TotalRecord > (nextPage * 10))
						bHasMore = true;
				} else {
					// A failed call hands the result to handler and returns false, so no further
					// page is requested.
					handler.obtainMessage(0, res).sendToTarget();
				}
				return bHasMore;
			}

		};
		query_all_order_listview.setAdapter(wrapper);
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.query_all_order_search:// 查询订单
				String search = query_all_order_num.getText().toString()
						.trim();
				// An empty search only shows a toast and keeps the current list; this path never
				// reloads with "".
				if (TextUtils.isEmpty(search)) {
					UIHelper.showToast(StringUtils.getString(
							getApplicationContext(),
							R.string.enter_order_num));
					break;
				}
				loadData(search);
				break;
			}
		}

	};
}
