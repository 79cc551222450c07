package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ServiceBean;
import com.velteto.android.emalltone.ui.ServiceActivity;
import com.velteto.android.emalltone.ui.ServiceUserInfoActivity;
import com.velteto.android.oa.activity.PersonalSaleListActivity;
import com.velteto.android.oa.activity.RepeateListActivity;
import com.velteto.android.oa.activity.SaleListActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sales network: the tree under the user with figures from the seeded sales; repeat list; service tree. */
@RunWith(RobolectricTestRunner.class)
public class SalesNetworkTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	static String text(Activity a, int node, int id) {
		return ((TextView) a.findViewById(node).findViewById(id)).getText().toString();
	}

	@Test public void salesTreeShowsMembersAndOpensOne() throws Exception {
		SaleListActivity a = OaMenu.open(SaleListActivity.class, "zhangsan", "123456", "销售网络", "销售列表");
		OaMenu.operatPwd("654321");
		OaTest.waitFor(() -> text(a, R.id.item_sales_3, R.id.item_sales_name).equals("wangwu(王五)"));
		assertEquals("zhangsan(张三)", text(a, R.id.item_sales_1, R.id.item_sales_name));
		assertEquals("3.0000", text(a, R.id.item_sales_1, R.id.item_sales_new_a));
		assertEquals("4.0000", text(a, R.id.item_sales_1, R.id.item_sales_remainder_a));
		a.findViewById(R.id.item_sales_2).findViewById(R.id.item_sales_name).performClick();
		OaTest.waitFor(() -> text(a, R.id.item_sales_1, R.id.item_sales_name).equals("lisi(李四)"));
		assertEquals("zhaoliu(赵六)", text(a, R.id.item_sales_2, R.id.item_sales_name));
	}

	@Test public void personalSearchOutsideOwnNetworkRefused() throws Exception {
		PersonalSaleListActivity a = OaMenu.open(PersonalSaleListActivity.class, "lisi", "abc123", "销售网络", "销售列表(个人)");
		OaMenu.operatPwd("112233");
		OaTest.waitFor(() -> text(a, R.id.item_sales_1, R.id.item_sales_name).equals("lisi(李四)"));
		((EditText) a.findViewById(R.id.sales_list_edittxt)).setText("zhangsan");
		a.findViewById(R.id.sales_list_btn_look).performClick();
		OaTest.waitFor(() -> "该会员不在您的网络中".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("lisi(李四)", text(a, R.id.item_sales_1, R.id.item_sales_name));
	}

	@Test public void repeatListShowsRepeatSales() throws Exception {
		RepeateListActivity a = OaMenu.open(RepeateListActivity.class, "zhangsan", "123456", "销售网络", "重复消费列表");
		OaTest.waitFor(() -> text(a, R.id.item_sales_1, R.id.item_sales_name).equals("zhangsan(张三)"));
		assertEquals("2.0000", text(a, R.id.item_sales_1, R.id.item_sales_new_a));
		assertEquals("0.0000", text(a, R.id.item_sales_1, R.id.item_sales_new_b));
	}

	@Test public void serviceTreeListsRecommendedAndOpensOne() throws Exception {
		ServiceActivity a = OaMenu.open(ServiceActivity.class, "zhangsan", "123456", "销售网络", "服务网络");
		OaMenu.operatPwd("654321");
		ListView list = a.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getCount() > 1 && list.getItemAtPosition(1) instanceof ServiceBean);
		shadowOf(list).populateItems();
		TextView name = list.getChildAt(1).findViewById(R.id.service_user_name);
		assertEquals("李四", name.getText().toString());
		name.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		ServiceUserInfoActivity info = Robolectric.buildActivity(ServiceUserInfoActivity.class, next).setup().get();
		OaTest.waitFor(() -> ((TextView) info.findViewById(R.id.service_dealer_num)).getText().toString().equals("lisi"));
		assertEquals("zhangsan", ((TextView) info.findViewById(R.id.service_sale_num)).getText().toString());
	}
}
