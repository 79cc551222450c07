package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.CarrierListActivity;
import com.velteto.android.emalltone.ui.LogisticsActivity;
import com.velteto.android.emalltone.ui.LookCarrierMsgActivity;
import com.velteto.android.emalltone.ui.QueryOrderActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.OrderGoodsActivity;
import com.velteto.android.oa.activity.SignOrderActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A sent order: its carrier and waybill; signing for an unsigned one lets ordering go on. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
	CompanyServer server;
	HomeActivity home;

	@Before public void start() throws Exception {
		server = OaTest.start();
		home = OrderTest.logIn("zhangsan", "123456");
	}
	@After public void stop() { server.stop(); }

	JsonObject first(String key) { return server.data().getAsJsonObject("oa").getAsJsonArray(key).get(0).getAsJsonObject(); }

	/** opens the order's carrier list and its first carrier */
	LookCarrierMsgActivity openCarrier(Intent carriersIntent) throws Exception {
		assertEquals(CarrierListActivity.class.getName(), carriersIntent.getComponent().getClassName());
		CarrierListActivity carriers = Robolectric.buildActivity(CarrierListActivity.class, carriersIntent).setup().get();
		ListView list = carriers.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return Robolectric.buildActivity(LookCarrierMsgActivity.class, OaTest.nextStarted(carriers)).setup().get();
	}

	@Test public void carrierAndWaybillOfSentOrder() throws Exception {
		QueryOrderActivity query = Robolectric.buildActivity(QueryOrderActivity.class).setup().get();
		OrderTest.enterPassword("654321");
		ListView list = query.findViewById(android.R.id.list);
		ListAdapter a = OrderTest.rows(list);
		a.getView(OrderTest.rowOf(a, "D20260101001"), null, list).findViewById(R.id.adapter_query_order_carrier).performClick();
		LookCarrierMsgActivity carrier = openCarrier(OaTest.nextStarted(query));
		assertEquals("顺丰速运", ((TextView) carrier.findViewById(R.id.carry_msg_com)).getText().toString());
		Button sign = carrier.findViewById(R.id.sign);
		assertEquals("已签收", sign.getText().toString());
		assertFalse(sign.isEnabled());
		((ViewGroup) carrier.findViewById(R.id.carry_detail_container)).getChildAt(0).performClick();
		LogisticsActivity bill = Robolectric.buildActivity(LogisticsActivity.class, OaTest.nextStarted(carrier)).setup().get();
		TextView detail = bill.findViewById(R.id.bill_info_detail);
		OaTest.waitFor(() -> detail.length() > 0);
		assertEquals("SF1001", ((TextView) bill.findViewById(R.id.bill_info_no)).getText().toString());
		assertTrue(detail.getText().toString().contains("已揽收"));
	}

	void tapOrder() {
		GridView grid = home.findViewById(R.id.home_grid);
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (((MenuEntity) a.getItem(i)).name.equals("我要订货")) grid.performItemClick(a.getView(i, null, grid), i, i);
		}
	}

	@Test public void signingUnsignedOrderLetsOrderingGoOn() throws Exception {
		first("orders").addProperty("signed", false);
		first("carriers").addProperty("intSingIn", 0);
		tapOrder();
		OaTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = OaTest.nextStarted(home);
		assertEquals(SignOrderActivity.class.getName(), next.getComponent().getClassName());
		SignOrderActivity unsigned = Robolectric.buildActivity(SignOrderActivity.class, next).setup().get();
		OrderTest.enterPassword("654321");
		ListView list = unsigned.findViewById(android.R.id.list);
		ListAdapter a = OrderTest.rows(list);
		View row = a.getView(0, null, list);
		assertEquals("D20260101001", ((TextView) row.findViewById(R.id.orderCode)).getText().toString());
		row.findViewById(R.id.sign).performClick();
		LookCarrierMsgActivity carrier = openCarrier(OaTest.nextStarted(unsigned));
		carrier.findViewById(R.id.sign).performClick();
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(carrier::isFinishing);
		assertTrue(first("orders").get("signed").getAsBoolean());
		tapOrder();
		assertEquals(OrderGoodsActivity.class.getName(), OaTest.nextStarted(home).getComponent().getClassName());
	}
}
