package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.OrderGoodsActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Home menu: the items the server permits are shown; tapping one opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
	CompanyServer server;
	HomeActivity home;
	GridView grid;

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		home = Robolectric.buildActivity(HomeActivity.class, OaTest.nextStarted(login)).setup().get();
		grid = home.findViewById(R.id.home_grid);
		OaTest.waitFor(() -> grid.getAdapter() != null);
	}
	@After public void stop() { server.stop(); }

	List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((MenuEntity) grid.getAdapter().getItem(i)).name);
		return names;
	}

	void tap(String name) {
		ListAdapter a = grid.getAdapter();
		int i = names().indexOf(name);
		grid.performItemClick(a.getView(i, null, grid), i, i);
	}

	@Test public void permittedItemsShownAndTapOpensScreen() throws Exception {
		assertTrue(names().contains("我要订货"));
		assertTrue(names().contains("订单管理"));
		assertFalse(names().contains("我要订货(个人)"));
		tap("我要订货");
		assertEquals(OrderGoodsActivity.class.getName(), OaTest.nextStarted(home).getComponent().getClassName());
	}

	@Test public void backQuitsAndLogsOut() {
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertFalse(MainApp.getSession().isLogin());
	}

	@Test public void overdueUnsignedOrderStopsOrdering() throws Exception {
		JsonObject order = server.data().getAsJsonObject("oa").getAsJsonArray("orders").get(0).getAsJsonObject();
		order.addProperty("signed", false);
		tap("我要订货");
		OaTest.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您有未签收的订货单，请先签收！", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
