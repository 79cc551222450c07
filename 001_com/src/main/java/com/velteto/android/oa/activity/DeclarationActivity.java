/*
 * Lists the current user's declaration orders in a paged list with a red explanatory header. The
 * header text depends on the account type and on permissions checked through NavigationHelper.
 * Pages are fetched from the SearchMyOrdersToMobile web method by an endless adapter wrapped
 * around CustomAdapter. Tapping a row opens CustomDetailActivity with an order number cut from the
 * row, but only when the detail permission is granted.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.CustomAdapter;
import com.velteto.android.emalltone.model.CustomBean;
import com.velteto.android.emalltone.ui.CustomDetailActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

public class DeclarationActivity extends SessionActivity{
	NavigationHelper navigationHelper = new NavigationHelper();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		loadData();
	}
	private void loadData() {
		ListView customsList = (ListView) findViewById(android.R.id.list);
		TextView textView = new TextView(this);
		String headerText = "";
		// 如果是帐号是店铺号就用新文字
		if (getUser_2().isChrIsShop()) {
			if (navigationHelper.isOk("新建补单升级") && navigationHelper.isOk("新建升级单"))
				headerText = "报单人：给新会员注册或给本人及他人添加升级单重复消费单的人。";
			else 
				headerText = "报单人：给新会员注册或给本人及他人添加重复消费单的人。";
			
		} else {
			if (navigationHelper.isOk("新建补单升级(个人)") && navigationHelper.isOk("新建升级单(个人)"))
				headerText = "报单人：给新会员注册或给本人及他人添加升级单重复消费单的人。";
			else
				headerText = "报单人：给新会员注册或给本人及他人添加重复消费单的人。";
		}
		textView.setTextColor(Color.RED);
		textView.setText(headerText);
		// The header is added before setAdapter is called.
		customsList.addHeaderView(textView);
		
		// CustomAdapter holds the rows, and the endless wrapper calls cacheInBackground to fetch
		// each further page.
		CustomAdapter customsAdapter = new CustomAdapter(this);
		EndlessAdapter endAdapter = new AbsEndlessAdapter<CustomBean>(this, customsAdapter) {
			@Override
			protected boolean cacheInBackground() throws Exception {
				boolean more = false;

				Method method = Context.current().method("SearchMyOrdersToMobile");
				method.add("varUID", getUser_2().getVarUID());
				method.add("search", "");
				method.add("pageSize", 10);
				// Each request asks for 10 rows at page nextPage, and more pages are requested
				// while TotalRecord exceeds nextPage * 10. With TotalRecord 25, nextPage 2 gives
				// 25 > 20, so loading continues; nextPage 3 gives 25 > 30, which is false, so
				// loading stops.
				method.add("pageIndex", nextPage);

				com.velteto.android.emalltone.task.Result result = method.invoke(
						com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
				if (result.bSuccess) {
					itemList = result.MyOrderList;
					// 分页
					if (result.TotalRecord > nextPage * 10)
						more = true;
				} else {
					// On failure the Result is posted to the handler as message 0, and more stays
					// false, so paging stops.
					handler.obtainMessage(0, result).sendToTarget();
				}

				return more;
			}
		};
		customsList.setAdapter(endAdapter);
		customsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listview, View v, int position, long id) {
				
				// Without the "报单详情" permission, only a toast is shown and no activity starts.
				if (navigationHelper.isOk("报单详情")) {
					CustomBean custmBean = (CustomBean) listview.getAdapter().getItem(position);
					Intent intent = new Intent(getApplicationContext(), CustomDetailActivity.class);
					String order_no = custmBean.varSellNO;
					// The order number passed on is the 16 characters starting at the first 'F' in
					// varSellNO. For example, if 'F' is at index 2, substring(2, 18) is used.
					// varSellNO therefore needs an 'F' followed by at least 15 more characters.
					int start = order_no.indexOf('F');
					int end = start + 16;
					order_no = order_no.substring(start, end);
					intent.putExtra("order_no", order_no);
					intent.putExtra("order_type", custmBean.intSaleType);
					startActivity(intent);
				}else {
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.no_per_to_check));
				}
				
				
			}
		});
	}
}
