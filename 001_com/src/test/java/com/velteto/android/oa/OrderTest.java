package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.ui.OrderProductListActivity;
import com.velteto.android.emalltone.ui.QueryOrderActivity;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.OrderGoodsActivity;
import com.velteto.android.oa.activity.QueryOrderDetail_PersonalActivity;
import com.velteto.android.oa.activity.QueryOrder_PersonalActivity;
import com.velteto.android.oa.activity.SelectProductActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Goods orders: choose products, submit with the operation password, the server stores the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	CompanyServer server;

	@Before public void start() throws Exception {
		server = OaTest.start();
		logIn("zhangsan", "123456");
	}

	/** logs in and waits for the home menu */
	static HomeActivity logIn(String user, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_user)).setText(user);
		((TextView) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, OaTest.nextStarted(login)).setup().get();
		OaTest.waitFor(() -> ((GridView) home.findViewById(R.id.home_grid)).getAdapter() != null);
		return home;
	}
	@After public void stop() { server.stop(); }

	JsonArray orders() { return server.data().getAsJsonObject("oa").getAsJsonArray("orders"); }

	/** types the operation password into the latest password dialog and confirms */
	static void enterPassword(String pwd) throws Exception {
		Dialog d = showing(R.id.dialog_password_edittext);
		((TextView) d.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		d.findViewById(R.id.dialog_password_btn_yes).performClick();
	}

	/** the last shown dialog that is still showing and holds the view */
	static Dialog showing(int viewId) throws Exception {
		Dialog[] found = new Dialog[1];
		OaTest.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static ActivityController<OrderGoodsActivity> openOrderScreen() throws Exception {
		ActivityController<OrderGoodsActivity> c = Robolectric.buildActivity(OrderGoodsActivity.class).setup();
		enterPassword("654321");
		Spinner store = c.get().findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> store.getCount() > 1 && store.getSelectedItemPosition() == 1
				&& ((TextView) c.get().findViewById(R.id.order_dz)).length() > 0);
		return c;
	}

	static void pick(SelectProductActivity pick, int category, int product, String count1, String count2) throws Exception {
		ListView categories = pick.findViewById(R.id.product_category);
		OaTest.waitFor(() -> categories.getAdapter() != null);
		categories.performItemClick(null, category, category);
		ListView products = pick.findViewById(R.id.product_list);
		OaTest.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > product);
		products.performItemClick(null, product, product);
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.numberPicker1)).setText(count1);
		((TextView) d.findViewById(R.id.numberPicker2)).setText(count2);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> !d.isShowing());
	}

	/** chooses 2 x P001 and 1 + 1 x P002, fills the spare contact and submits */
	JsonObject placeOrder() throws Exception {
		ActivityController<OrderGoodsActivity> c = openOrderScreen();
		Activity order = c.get();
		order.findViewById(R.id.add).performClick();
		Intent next = OaTest.nextStarted(order);
		assertEquals(SelectProductActivity.class.getName(), next.getComponent().getClassName());
		SelectProductActivity pick = Robolectric.buildActivity(SelectProductActivity.class, next).setup().get();
		pick(pick, 0, 0, "2", "0");
		pick(pick, 0, 1, "1", "1");
		pick.finish();
		c.pause().resume();
		((TextView) order.findViewById(R.id.order_spare_contact)).setText("王五");
		((TextView) order.findViewById(R.id.order_spare_phone)).setText("13900000003");
		order.findViewById(R.id.order_save_btn).performClick();
		enterPassword("654321");
		OaTest.waitFor(() -> orders().size() == 3);
		TextView msg = showing(R.id.dialog_alert_msg).findViewById(R.id.dialog_alert_msg);
		assertTrue(msg.getText().toString().startsWith("订货成功"));
		return orders().get(2).getAsJsonObject();
	}

	@Test public void twoProductsOrderedAndStored() throws Exception {
		JsonObject stored = placeOrder();
		assertEquals("U1001", stored.get("varUID").getAsString());
		assertEquals(2, stored.getAsJsonArray("products").size());
		assertEquals(500, stored.get("mnyTotalMoney").getAsInt());
		assertEquals(2650, shopWallet().get("mnyWage").getAsInt());
		HomeActivity home = logIn("zhangsan", "123456");
		GridView grid = home.findViewById(R.id.home_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MenuEntity) grid.getAdapter().getItem(i)).name.equals("我要订货")) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		assertEquals(OrderGoodsActivity.class.getName(), OaTest.nextStarted(home).getComponent().getClassName());
	}

	/** zhangsan's e-shop payment account */
	JsonObject shopWallet() {
		for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("wallets")) {
			JsonObject w = e.getAsJsonObject();
			if (w.get("varUID").getAsString().equals("U1001") && w.get("group").getAsString().equals("shop")
					&& w.get("intType").getAsInt() == 2) {
				return w;
			}
		}
		return null;
	}

	/** loads the list's pages until no more are pending; returns the adapter */
	static ListAdapter rows(ListView list) throws Exception {
		OaTest.waitFor(() -> {
			ListAdapter a = list.getAdapter();
			if (a == null) return false;
			if (a.getItem(a.getCount() - 1) != null) return true;
			a.getView(a.getCount() - 1, null, list);
			return false;
		});
		return list.getAdapter();
	}

	static int rowOf(ListAdapter a, String orderNo) {
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Order && ((Order) a.getItem(i)).varOrderNO.equals(orderNo)) return i;
		}
		return -1;
	}

	@Test public void placedOrderShowsWithProductsAndCancels() throws Exception {
		String no = placeOrder().get("varOrderNO").getAsString();
		QueryOrderActivity query = Robolectric.buildActivity(QueryOrderActivity.class).setup().get();
		ListView list = query.findViewById(android.R.id.list);
		ListAdapter a = rows(list);
		int i = rowOf(a, no);
		View row = a.getView(i, null, list);
		assertEquals("未审核", ((TextView) row.findViewById(R.id.adapter_query_order_state)).getText().toString());
		list.performItemClick(row, i, i);
		QueryOrderDetailActivity detail = Robolectric.buildActivity(QueryOrderDetailActivity.class, OaTest.nextStarted(query)).setup().get();
		TextView address = detail.findViewById(R.id.all_order_detail_address);
		OaTest.waitFor(() -> address.length() > 0);
		assertEquals("北京市北京市朝阳区建国路1号", address.getText().toString());
		assertTrue(detail.findViewById(R.id.all_order_detail_pay_type).isShown());
		detail.findViewById(R.id.all_order_detail_product_list_layout).performClick();
		OrderProductListActivity products = Robolectric.buildActivity(OrderProductListActivity.class, OaTest.nextStarted(detail)).setup().get();
		OaTest.waitFor(() -> products.findViewById(R.id.product_list_order_num) != null
				&& ((TextView) products.findViewById(R.id.product_list_order_num)).length() > 0);
		assertEquals("4", ((TextView) products.findViewById(R.id.product_list_order_num)).getText().toString());
		assertEquals("500.00", ((TextView) products.findViewById(R.id.product_list_order_total_price)).getText().toString());

		row.findViewById(R.id.adapter_query_order_carrier).performClick();
		OaTest.waitFor(() -> "7".equals(orders().get(2).getAsJsonObject().get("chrStatus").getAsString()));
		assertEquals(3000, shopWallet().get("mnyWage").getAsInt());
		OaTest.waitFor(() -> list.getAdapter() != a);
		ListAdapter b = rows(list);
		View after = b.getView(rowOf(b, no), null, list);
		assertEquals("取消", ((TextView) after.findViewById(R.id.adapter_query_order_state)).getText().toString());
	}

	@Test public void personalMemberOpensHerOrderDetail() throws Exception {
		QueryOrder_PersonalActivity query = OaMenu.open(QueryOrder_PersonalActivity.class, "lisi", "abc123", "订单管理", "查询订货单(个人)");
		ListView list = query.findViewById(android.R.id.list);
		ListAdapter a = rows(list);
		int i = rowOf(a, "D20260101002");
		list.performItemClick(a.getView(i, null, list), i, i);
		QueryOrderDetail_PersonalActivity detail = Robolectric.buildActivity(QueryOrderDetail_PersonalActivity.class, OaTest.nextStarted(query)).setup().get();
		TextView address = detail.findViewById(R.id.all_order_detail_address);
		OaTest.waitFor(() -> address.length() > 0);
		assertTrue(address.getText().toString().endsWith("望京街2号"));
		assertEquals("D20260101002", ((TextView) detail.findViewById(R.id.all_order_detail_store_dnum)).getText().toString());
	}

	@Test public void emptyCartRefused() throws Exception {
		Activity order = openOrderScreen().get();
		order.findViewById(R.id.order_save_btn).performClick();
		TextView msg = showing(R.id.dialog_alert_msg).findViewById(R.id.dialog_alert_msg);
		assertEquals("请填写产品数量", msg.getText().toString());
		assertEquals(2, orders().size());
	}
}
