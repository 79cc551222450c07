package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.CustomDetailActivity;
import com.velteto.android.emalltone.ui.ProductListActivity;
import com.velteto.android.emalltone.ui.QueryAllOrderActivity;
import com.velteto.android.emalltone.ui.QueryAllOrderDetailActivity;
import com.velteto.android.oa.activity.DeclarationActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** All documents of the shop and the user's declared orders, each with its details. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
	CompanyServer server;

	@Before public void start() throws Exception {
		server = OaTest.start();
		OrderTest.logIn("zhangsan", "123456");
	}
	@After public void stop() { server.stop(); }

	static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	@Test public void documentDetailAndProducts() throws Exception {
		QueryAllOrderActivity all = Robolectric.buildActivity(QueryAllOrderActivity.class).setup().get();
		OrderTest.enterPassword("654321");
		all.findViewById(R.id.query_all_order_search).performClick();
		assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
		ListView list = all.findViewById(android.R.id.list);
		ListAdapter a = OrderTest.rows(list);
		list.performItemClick(a.getView(1, null, list), 1, 1);
		QueryAllOrderDetailActivity detail = Robolectric.buildActivity(QueryAllOrderDetailActivity.class, OaTest.nextStarted(all)).setup().get();
		OaTest.waitFor(() -> text(detail, R.id.all_order_detail_store_num).length() > 0);
		assertEquals("F202601050000001", text(detail, R.id.all_order_detail_store_dnum));
		detail.findViewById(R.id.all_order_detail_product_list_layout).performClick();
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, OaTest.nextStarted(detail)).setup().get();
		assertEquals("2", text(products, R.id.product_list_order_num));
		assertEquals("300.00", text(products, R.id.product_list_order_total_price));
	}

	@Test public void tapOnSearchHeaderOpensNoDocument() throws Exception {
		QueryAllOrderActivity all = Robolectric.buildActivity(QueryAllOrderActivity.class).setup().get();
		OrderTest.enterPassword("654321");
		ListView list = all.findViewById(android.R.id.list);
		ListAdapter a = OrderTest.rows(list);
		list.performItemClick(a.getView(0, null, list), 0, 0);
		assertNull(shadowOf(all).getNextStartedActivity());
	}

	@Test public void declaredOrderDetail() throws Exception {
		DeclarationActivity mine = Robolectric.buildActivity(DeclarationActivity.class).setup().get();
		ListView list = mine.findViewById(android.R.id.list);
		ListAdapter a = OrderTest.rows(list);
		list.performItemClick(a.getView(1, null, list), 1, 1);
		CustomDetailActivity detail = Robolectric.buildActivity(CustomDetailActivity.class, OaTest.nextStarted(mine)).setup().get();
		OaTest.waitFor(() -> text(detail, R.id.custom_detail_store_dnum).length() > 0);
		assertEquals("F202601050000001", text(detail, R.id.custom_detail_store_dnum));
		assertEquals("店支付", text(detail, R.id.custom_detail_pay_type));
	}
}
