package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.oa.activity.AddFriendActivity;
import com.velteto.android.oa.activity.AddFriend_PersonActivity;
import com.velteto.android.oa.activity.AddUserByTicketActivity;
import com.velteto.android.oa.activity.UserSaleByTicket;
import com.velteto.android.oa.activity.BudanActivity;
import com.velteto.android.oa.activity.Budan_PersonActivity;
import com.velteto.android.oa.activity.NewDoubleConsomptopnActivity;
import com.velteto.android.oa.form.InputActivity;
import com.velteto.android.oa.activity.UpgradeFormActivity;
import com.velteto.android.oa.activity.UpgradeForm_PersonActivity;
import com.velteto.android.oa.activity.FillConsumeActivity;
import com.velteto.android.emalltone.ui.QAActivity;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.oa.activity.ConsumeFormActivity;
import com.velteto.android.oa.activity.ConsumeForm_PersonActivity;
import com.velteto.android.oa.activity.SeeDoubleConsomptopn_PersonalActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.SeeDoubleConsomptopnActivity;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member forms: each form's good submission is stored by the server; the forms refuse a bad field. */
@RunWith(RobolectricTestRunner.class)
public class MemberFormTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	static Intent logIn(String user, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		return OaTest.nextStarted(login);
	}

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
	static void set(Activity a, int id, String value) { ((TextView) a.findViewById(id)).setText(value); }
	static void click(Dialog d, int id) { d.findViewById(id).performClick(); }

	/** Picks goods through the form's GoodFragment: SignleShoppingActivity, first category, product at index, counts. */
	static void pickGoods(Activity form, int index, String pCount, String jCount) throws Exception {
		form.findViewById(R.id.add).performClick();
		SignleShoppingActivity shop = Robolectric.buildActivity(SignleShoppingActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		ListView cats = shop.findViewById(R.id.product_category);
		if (!"4".equals(shop.getIntent().getStringExtra("type"))) {  // upgrade goods come without categories
			OaTest.waitFor(() -> cats.getAdapter() != null);
			shadowOf(cats).performItemClick(0);
		}
		ListView products = shop.findViewById(R.id.product_list);
		OaTest.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		shadowOf((AdapterView<?>) products).performItemClick(index);
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.numberPicker1)).setText(pCount);
		((TextView) d.findViewById(R.id.numberPicker2)).setText(jCount);
		if (d.findViewById(R.id.numberPicker3) != null) ((TextView) d.findViewById(R.id.numberPicker3)).setText("1");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> shop.getShoppingCart().contain((Product) products.getAdapter().getItem(index)));
		shop.finish();
	}

	/** Answers an address row's AddressManaActivity with one address. */
	static void address(Activity form, int row, int id) {
		form.findViewById(row).performClick();
		Bundle b = new Bundle();
		b.putInt("intProvinceID", 11);
		b.putString("varProvince", "北京市");
		b.putInt("intCityID", 1101);
		b.putString("varCity", "北京市");
		b.putInt("intCountyID", 110101);
		b.putString("varCounty", "东城区");
		b.putString("address", "东华门大街1号");
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), id, new Intent().putExtra("bundle", b));
	}

	/** Confirms the form's EnsureDialog and enters the operation password into its PasswordDialog. */
	static void confirmWithPassword(String pwd) {
		click(ShadowDialog.getLatestDialog(), R.id.dialog_ensure_ensure_btn);
		password(pwd);
	}

	static void password(String pwd) {
		Dialog p = ShadowDialog.getLatestDialog();
		((EditText) p.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		click(p, R.id.dialog_password_btn_yes);
	}

	static String alertAfter(Activity a) throws Exception {
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg)).getText().toString();
	}

	/** Waits for a partner form's lookups, then fills what its checks ask for; returns the dealer number the server gave. */
	static String fillPartner(Activity form) throws Exception {
		OaTest.waitFor(() -> text(form, R.id.add_friend_dealer_num).length() > 0
				&& ((AdapterView<?>) form.findViewById(R.id.add_friend_open_bank)).getAdapter() != null
				&& ((AdapterView<?>) form.findViewById(R.id.add_friend_credit_type)).getAdapter() != null
				&& ((AdapterView<?>) form.findViewById(R.id.add_friend_node_pos)).getAdapter() != null);
		set(form, R.id.add_friend_credit_num, "110101199003071234");
		set(form, R.id.add_friend_service_num, "zhangsan");
		set(form, R.id.add_friend_saler_num, "zhangsan");
		set(form, R.id.add_friend_open_name, "王五");
		set(form, R.id.add_friend_bank_num, "6222000011112222");
		set(form, R.id.add_friend_phone_num, "13900000003");
		address(form, R.id.add_friend_open_address_layout, R.id.add_friend_open_address);
		address(form, R.id.add_friend_address_layout, R.id.add_friend_address);
		return text(form, R.id.add_friend_dealer_num);
	}

	@Test public void newPartnerRegisteredCanLogIn() throws Exception {
		logIn("zhangsan", "123456");
		AddFriendActivity form = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		String id = fillPartner(form);
		pickGoods(form, 0, "2", "0");
		form.findViewById(R.id.add_friend_save_btn).performClick();
		confirmWithPassword("654321");
		assertEquals("注册成功！会员编号：" + id + "，初始登录密码为证件号码后六位", alertAfter(form));

		assertEquals(HomeActivity.class.getName(), logIn(id, "071234").getComponent().getClassName());
		assertEquals(id, MainApp.getInstance().getUser_2().getVarUserID());
	}

	@Test public void personalNewPartnerBelongsToHomeShop() throws Exception {
		logIn("lisi", "abc123");
		AddFriend_PersonActivity form = Robolectric.buildActivity(AddFriend_PersonActivity.class).setup().get();
		OaTest.waitFor(() -> text(form, R.id.add_friend_shop_num).equals("zhangsan"));
		String id = fillPartner(form);
		set(form, R.id.add_friend_service_num, "lisi");
		set(form, R.id.add_friend_saler_num, "lisi");
		pickGoods(form, 0, "2", "0");
		form.findViewById(R.id.add_friend_save_btn).performClick();
		confirmWithPassword("112233");
		assertTrue(alertAfter(form).startsWith("注册成功！会员编号：" + id));
		assertEquals("zhangsan", user(id).get("varShopUserID").getAsString());
		assertEquals(600 - 200, wallet("U1002", "shop", 2));
	}

	JsonObject user(String id) {
		for (com.google.gson.JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("varUserID").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	int wallet(String uid, String group, int type) {
		for (com.google.gson.JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("wallets")) {
			JsonObject w = e.getAsJsonObject();
			if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)
					&& w.get("intType").getAsInt() == type) return w.get("mnyWage").getAsInt();
		}
		return -1;
	}

	@Test public void registrationWithTicketsSpendsThem() throws Exception {
		logIn("zhangsan", "123456");
		AddUserByTicketActivity form = Robolectric.buildActivity(AddUserByTicketActivity.class).setup().get();
		Spinner tickets = form.findViewById(R.id.ticketNumber);
		OaTest.waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 3
				&& text(form, R.id.ticketCount).equals("20张"));
		String id = fillPartner(form);
		tickets.setSelection(1);
		form.findViewById(R.id.add_friend_save_btn).performClick();
		confirmWithPassword("654321");
		assertTrue(alertAfter(form).startsWith("注册成功！会员编号：" + id));
		assertEquals(18, wallet("U1001", "ticket", 1));
		assertEquals("2", user(id).get("intSale").getAsString());
	}

	@Test public void ticketsSpentOnMember() throws Exception {
		logIn("zhangsan", "123456");
		UserSaleByTicket form = Robolectric.buildActivity(UserSaleByTicket.class).setup().get();
		OaTest.waitFor(() -> text(form, R.id.ticketCount).equals("20张"));
		set(form, R.id.double_spending_order_jxsid, "lisi");
		OaTest.waitFor(() -> {  // the PV per ticket arrives on its own; the number is entered again until it shows
			form.findViewById(R.id.ticketNumberParent).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), R.id.ticketNumber, new Intent().putExtra("data", "2"));
			return text(form, R.id.ticketNumberText).equals("张(200PV)");
		});
		form.findViewById(R.id.double_spending_order_save_btn).performClick();
		confirmWithPassword("654321");
		assertEquals("奖券消费成功，使用2张，lisi获得200PV", alertAfter(form));
		assertEquals(18, wallet("U1001", "ticket", 1));
	}

	/** The rows a paged order list shows once its first page is loaded (the list asks for it as it shows the pending row). */
	static ListAdapter loadedList(ListView list) throws Exception {
		OaTest.waitFor(() -> {
			ListAdapter a = list.getAdapter();
			if (a == null || a.getItem(a.getCount() - 1) == null && a.getCount() > list.getHeaderViewsCount()) {
				if (a != null) a.getView(a.getCount() - 1, null, list);
				return false;
			}
			return true;
		});
		return list.getAdapter();
	}

	@Test public void repeatOrderStoredShowsInList() throws Exception {
		logIn("zhangsan", "123456");
		ConsumeFormActivity form = Robolectric.buildActivity(ConsumeFormActivity.class).setup().get();
		OaTest.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.order_ssck)).getAdapter() != null);
		pickGoods(form, 1, "3", "0");
		set(form, R.id.double_spending_order_jxsid, "lisi");
		((Spinner) form.findViewById(R.id.order_ssck)).setSelection(1);
		form.findViewById(R.id.double_spending_order_save_btn).performClick();
		confirmWithPassword("654321");
		String msg = alertAfter(form);
		assertTrue(msg, msg.startsWith("重复消费订单提交成功"));

		SeeDoubleConsomptopnActivity see = Robolectric.buildActivity(SeeDoubleConsomptopnActivity.class).setup().get();
		ListAdapter rows = loadedList(see.findViewById(android.R.id.list));
		assertEquals(2, rows.getCount());
		Order order = (Order) rows.getItem(1);
		assertTrue(msg.endsWith(order.varOrderNO));
		assertEquals(0, order.mnyTotalMoney.compareTo(new java.math.BigDecimal(450)));
		assertEquals(3000 - 450, wallet("U1001", "shop", 2));
	}

	@Test public void upgradeOrderRaisesMemberRank() throws Exception {
		logIn("zhangsan", "123456");
		UpgradeFormActivity form = Robolectric.buildActivity(UpgradeFormActivity.class).setup().get();
		OaTest.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.bu_custom_type)).getAdapter() != null);
		pickGoods(form, 0, "1", "1");
		set(form, R.id.bu_order_jxsid, "lisi");
		form.findViewById(R.id.bu_order_save_btn).performClick();
		confirmWithPassword("654321");
		assertTrue(alertAfter(form).startsWith("升级单提交成功"));
		assertEquals(2, user("lisi").get("intRank").getAsInt());
	}

	@Test public void supplementaryReportStoredForPeriod() throws Exception {
		logIn("zhangsan", "123456");
		FillConsumeActivity form = submitSupplementaryReport();
		RadioGroup periods = form.findViewById(R.id.radioGroup);
		assertEquals("补报单提交成功", alertAfter(form));
		com.google.gson.JsonArray orders = server.data().getAsJsonObject("oa").getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(((TextView) periods.getChildAt(1)).getText().toString(), order.get("repayPeriod").getAsString());
		assertEquals("lisi", order.get("varUserID").getAsString());
	}

	/** Fills the make-up report for the second period with one product for lisi and submits it with the operation password. */
	private static FillConsumeActivity submitSupplementaryReport() throws Exception {
		FillConsumeActivity form = Robolectric.buildActivity(FillConsumeActivity.class).setup().get();
		RadioGroup periods = form.findViewById(R.id.radioGroup);
		OaTest.waitFor(() -> periods.getChildAt(0).getId() == 1);
		periods.check(2);
		pickGoods(form, 1, "2", "0");
		set(form, R.id.double_spending_order_jxsid, "lisi");
		form.findViewById(R.id.double_spending_order_save_btn).performClick();
		confirmWithPassword("654321");
		return form;
	}

	@Test public void supplementaryReportRefusedKeepsForm() throws Exception {
		logIn("zhangsan", "123456");
		for (com.google.gson.JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("wallets")) {
			JsonObject w = e.getAsJsonObject();
			if (w.get("varUID").getAsString().equals("U1001") && w.get("group").getAsString().equals("shop")
					&& w.get("intType").getAsInt() == 2) w.addProperty("mnyWage", 0);
		}
		FillConsumeActivity form = submitSupplementaryReport();
		assertEquals("支付账户余额不足", alertAfter(form));
		click(ShadowDialog.getLatestDialog(), R.id.dialog_alert_ensure_btn);
		assertFalse(form.isFinishing());
	}

	@Test public void qualificationApplicationStored() throws Exception {
		logIn("zhangsan", "123456");
		QAActivity form = Robolectric.buildActivity(QAActivity.class).setup().get();
		ListView products = form.findViewById(R.id.qa_listview);
		OaTest.waitFor(() -> products.getAdapter().getCount() == 1
				&& ((AdapterView<?>) form.findViewById(R.id.order_ssck)).getAdapter() != null);
		shadowOf((AdapterView<?>) products).performItemClick(0);
		set(form, R.id.order_zmdid, "lisi");
		set(form, R.id.order_shr, "李四");
		set(form, R.id.order_lxdh, "13800000002");
		address(form, R.id.order_dz_layout, R.id.order_dz);
		OaTest.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.order_ssck)).getSelectedItemPosition() == 1);
		form.findViewById(R.id.save_btn).performClick();
		password("654321");
		assertEquals("资格申请已提交，请等待审核", alertAfter(form));
		JsonObject a = server.data().getAsJsonObject("oa").getAsJsonArray("qualificationApplications").get(0).getAsJsonObject();
		assertEquals("P003", a.get("varProductNOs").getAsString());
		assertEquals("W01", a.get("strWarehouseID").getAsString());
	}

	/** Runs what the screen has queued on AsyncTask's serial executor, and their answers. */
	static void drainTasks() throws Exception {
		boolean[] drained = {false};
		AsyncTask.SERIAL_EXECUTOR.execute(() -> drained[0] = true);
		OaTest.waitFor(() -> drained[0]);
		OaTest.waitFor(() -> true);
	}

	@Test public void qualificationApplicationWithoutStoreListAsksForAStore() throws Exception {
		logIn("zhangsan", "123456");
		JsonObject oa = server.data().getAsJsonObject("oa");
		JsonArray stores = oa.getAsJsonArray("stores");
		oa.add("stores", new JsonArray());   // the store list comes back empty
		QAActivity form = Robolectric.buildActivity(QAActivity.class).setup().get();
		drainTasks();
		oa.add("stores", stores);
		shadowOf((AdapterView<?>) form.findViewById(R.id.qa_listview)).performItemClick(0);
		set(form, R.id.order_zmdid, "lisi");
		set(form, R.id.order_shr, "李四");
		set(form, R.id.order_lxdh, "13800000002");
		address(form, R.id.order_dz_layout, R.id.order_dz);
		drainTasks();
		form.findViewById(R.id.save_btn).performClick();
		assertEquals(form.getString(R.string.order_prepated_toast_store_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test public void makeUpUpgradeWithDealerFromInputScreen() throws Exception {
		logIn("zhangsan", "123456");
		BudanActivity form = Robolectric.buildActivity(BudanActivity.class).setup().get();
		Spinner stores = form.findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> form.findViewById(R.id.order_dz_layout).isEnabled() && stores.getSelectedItemPosition() == 1);
		form.findViewById(R.id.dealer_id).performClick();
		InputActivity input = Robolectric.buildActivity(InputActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		set(input, R.id.single_input_edit, "lisi");
		shadowOf(input).clickMenuItem(R.id.save);
		assertEquals("lisi", text(form, R.id.dleaer_id_value));
		pickGoods(form, 0, "1", "0");
		address(form, R.id.order_dz_layout, R.id.order_dz);
		set(form, R.id.order_spare_contact, "王五");
		set(form, R.id.order_spare_phone, "13900000003");
		((RadioGroup) form.findViewById(R.id.sjfs_radio)).check(R.id.sjfs_radio1);
		form.findViewById(R.id.order_save_btn).performClick();
		password("654321");
		click(ShadowDialog.getLatestDialog(), R.id.dialog_ensure_ensure_btn);
		OaTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("补单升级提交成功"));
		assertEquals(2, user("lisi").get("intRank").getAsInt());
	}

	@Test public void personalUpgradeRaisesMemberRank() throws Exception {
		logIn("lisi", "abc123");
		UpgradeForm_PersonActivity form = Robolectric.buildActivity(UpgradeForm_PersonActivity.class).setup().get();
		OaTest.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.bu_custom_type)).getAdapter() != null);
		pickGoods(form, 0, "1", "0");
		form.findViewById(R.id.bu_order_jxsid_layout).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), R.id.bu_order_jxsid, new Intent().putExtra("data", "lisi"));
		OaTest.waitFor(() -> text(form, R.id.bu_order_shop_num).equals("zhangsan"));
		form.findViewById(R.id.bu_order_save_btn).performClick();
		confirmWithPassword("112233");
		assertTrue(alertAfter(form).startsWith("升级单提交成功"));
		assertEquals(2, user("lisi").get("intRank").getAsInt());
		assertEquals(600 - 100, wallet("U1002", "shop", 2));
	}

	@Test public void personalMakeUpUpgradeAsksForDealerFirst() throws Exception {
		logIn("lisi", "abc123");
		Budan_PersonActivity form = Robolectric.buildActivity(Budan_PersonActivity.class).setup().get();
		Spinner stores = form.findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> form.findViewById(R.id.order_dz_layout).isEnabled() && stores.getSelectedItemPosition() == 1);
		pickGoods(form, 0, "1", "0");
		set(form, R.id.order_spare_contact, "王五");
		set(form, R.id.order_spare_phone, "13900000003");
		((RadioGroup) form.findViewById(R.id.sjfs_radio)).check(R.id.sjfs_radio1);
		form.findViewById(R.id.order_save_btn).performClick();
		assertEquals("请输入经销商编号", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.dealer_id).performClick();
		InputActivity input = Robolectric.buildActivity(InputActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		set(input, R.id.single_input_edit, "lisi");
		shadowOf(input).clickMenuItem(R.id.save);
		OaTest.waitFor(() -> text(form, R.id.bu_order_shop_num).equals("zhangsan"));
		form.findViewById(R.id.order_save_btn).performClick();
		password("112233");
		click(ShadowDialog.getLatestDialog(), R.id.dialog_ensure_ensure_btn);
		OaTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("补单升级提交成功"));
		assertEquals(2, user("lisi").get("intRank").getAsInt());
		assertEquals(600 - 100, wallet("U1002", "shop", 2));
	}

	@Test public void combinedRepeatOrderStored() throws Exception {
		logIn("zhangsan", "123456");
		NewDoubleConsomptopnActivity form = Robolectric.buildActivity(NewDoubleConsomptopnActivity.class).setup().get();
		Spinner stores = form.findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> form.findViewById(R.id.order_dz_layout).isEnabled() && stores.getSelectedItemPosition() == 1
				&& text(form, R.id.baodan_hint).contains("洁面乳") && text(form, R.id.order_grqbye).equals("5000.00"));
		pickGoods(form, 1, "1", "0");
		set(form, R.id.dleaer_id_value, "lisi");
		address(form, R.id.order_dz_layout, R.id.order_dz);
		set(form, R.id.order_spare_contact, "王五");
		set(form, R.id.order_spare_phone, "13900000003");
		form.findViewById(R.id.order_save_btn).performClick();
		password("654321");
		click(ShadowDialog.getLatestDialog(), R.id.dialog_ensure_ensure_btn);
		OaTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("重复消费订单提交成功"));
		com.google.gson.JsonArray orders = server.data().getAsJsonObject("oa").getAsJsonArray("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("lisi", order.get("varUserID").getAsString());
		assertEquals("1", order.get("intWageQTYs").getAsString());
		assertEquals(0, order.get("mnyTotalMoney").getAsBigDecimal().compareTo(new java.math.BigDecimal(300)));
		assertEquals(5000 - 150, wallet("U1001", "dealer", 1));
	}

	@Test public void ticketsBeyondBalanceAndWrongOperationPasswordRefused() throws Exception {
		logIn("zhangsan", "123456");
		UserSaleByTicket form = Robolectric.buildActivity(UserSaleByTicket.class).setup().get();
		OaTest.waitFor(() -> text(form, R.id.ticketCount).equals("20张"));
		set(form, R.id.double_spending_order_jxsid, "lisi");
		form.findViewById(R.id.ticketNumberParent).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), R.id.ticketNumber, new Intent().putExtra("data", "30"));
		assertEquals("奖券数量不正确", alertAfter(form));
		assertEquals("", text(form, R.id.ticketNumber));

		set(form, R.id.double_spending_order_jxsid, "lisi");
		set(form, R.id.ticketNumber, "2");
		form.findViewById(R.id.double_spending_order_save_btn).performClick();
		confirmWithPassword("000000");
		OaTest.waitFor(() -> "二级密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, wallet("U1001", "ticket", 1));
		assertEquals(0, server.data().getAsJsonObject("oa").getAsJsonArray("ticketSales").size());
	}

	@Test public void personalRepeatOrderShowsInPersonalList() throws Exception {
		logIn("lisi", "abc123");
		ConsumeForm_PersonActivity form = Robolectric.buildActivity(ConsumeForm_PersonActivity.class).setup().get();
		Spinner stores = form.findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> stores.getAdapter() != null);
		pickGoods(form, 0, "1", "0");
		form.findViewById(R.id.double_spending_order_jxsid_layout).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), R.id.double_spending_order_jxsid,
				new Intent().putExtra("data", "lisi"));
		OaTest.waitFor(() -> text(form, R.id.bu_order_shop_num).equals("zhangsan"));
		stores.setSelection(1);
		form.findViewById(R.id.double_spending_order_save_btn).performClick();
		confirmWithPassword("112233");
		String msg = alertAfter(form);
		assertTrue(msg, msg.startsWith("重复消费订单提交成功"));

		SeeDoubleConsomptopn_PersonalActivity see = OaMenu.open(SeeDoubleConsomptopn_PersonalActivity.class, "lisi", "abc123", "会员表单", "查看重复消费订单(个人)");
		ListView list = see.findViewById(android.R.id.list);
		ListAdapter rows = loadedList(list);
		assertTrue(msg.endsWith(((Order) rows.getItem(rows.getCount() - 1)).varOrderNO));
		list.performItemClick(null, rows.getCount() - 1, rows.getCount() - 1);
		QueryOrderDetailActivity detail = Robolectric.buildActivity(QueryOrderDetailActivity.class, OaTest.nextStarted(see)).setup().get();
		OaTest.waitFor(() -> text(detail, R.id.all_order_detail_store_dnum).length() > 0);
		assertTrue(msg.endsWith(text(detail, R.id.all_order_detail_store_dnum)));
	}

	@Test public void unsignedRepeatOrderStopsNewRepeatOrder() throws Exception {
		JsonObject order = server.data().getAsJsonObject("oa").getAsJsonArray("orders").get(0).getAsJsonObject();
		order.addProperty("chrOrderType", "2");
		order.addProperty("signed", false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn("zhangsan", "123456")).setup().get();
		GridView grid = home.findViewById(R.id.home_grid);
		OaTest.waitFor(() -> grid.getAdapter() != null);
		int i = 0;
		while (!((MenuEntity) grid.getAdapter().getItem(i)).name.equals("会员表单")) i++;
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		OaTest.waitFor(() -> findList(windows.getRootView(windows.getViewRootNames()[windows.getViewRootNames().length - 1])) != null);
		ListView items = findList(windows.getRootView(windows.getViewRootNames()[windows.getViewRootNames().length - 1]));
		int k = 0;
		while (!items.getAdapter().getItem(k).toString().equals("新建重复消费订单")) k++;
		items.performItemClick(items.getAdapter().getView(k, null, items), k, k);
		OaTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("您有未签收的重复消费订单，请先签收！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(SeeDoubleConsomptopnActivity.class.getName(), OaTest.nextStarted(home).getComponent().getClassName());
	}

	static ListView findList(android.view.View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}
}
