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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.OrderGoodsActivity;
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

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_user)).setText("zhangsan");
		((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		OaTest.nextStarted(login);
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

	@Test public void twoProductsOrderedAndStored() throws Exception {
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
		JsonObject stored = orders().get(2).getAsJsonObject();
		assertEquals("U1001", stored.get("varUID").getAsString());
		assertEquals(2, stored.getAsJsonArray("products").size());
		assertEquals(500, stored.get("mnyTotalMoney").getAsInt());
		assertEquals(4650, server.data().getAsJsonObject("oa").getAsJsonArray("shopCenterWallets").get(0).getAsJsonObject()
				.get("mnyWage").getAsInt());
		TextView msg = showing(R.id.dialog_alert_msg).findViewById(R.id.dialog_alert_msg);
		assertTrue(msg.getText().toString().startsWith("订货成功"));
	}

	@Test public void emptyCartRefused() throws Exception {
		Activity order = openOrderScreen().get();
		order.findViewById(R.id.order_save_btn).performClick();
		TextView msg = showing(R.id.dialog_alert_msg).findViewById(R.id.dialog_alert_msg);
		assertEquals("请填写产品数量", msg.getText().toString());
		assertEquals(2, orders().size());
	}
}
