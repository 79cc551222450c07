package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ExchangePrizesList;
import com.velteto.android.emalltone.model.MyLotteryRecordList;
import com.velteto.android.emalltone.ui.OrderProductListActivity;
import com.velteto.android.emalltone.ui.QueryOrderDetailActivity;
import com.velteto.android.oa.activity.ExchangeProductActivity;
import com.velteto.android.oa.activity.ExchangeRecordActivity;
import com.velteto.android.oa.activity.LotteryDetailActivity;
import com.velteto.android.oa.activity.LotteryRecordActivity;
import com.velteto.android.oa.activity.LuckDrawActivity;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.fragment.LuckDrawNormalDialog;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Lucky draw: a draw uses a chance and its prize shows in the lottery records; no chance left is refused. Prize exchange, its records and their detail. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	/** Lets the wheel turn until a result dialog shows; returns its message. */
	static String drawDialog() throws Exception {
		Dialog[] shown = new Dialog[1];
		OaTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof LuckDrawNormalDialog && d.isShowing() && (shown[0] = d) != null;
		});
		String msg = ((TextView) shown[0].findViewById(R.id.dialog_normal_message)).getText().toString();
		shown[0].findViewById(R.id.dialog_normal_btn_onmemore).performClick();
		return msg;
	}

	@Test public void drawUsesChanceThenShowsInRecords() throws Exception {
		LuckDrawActivity a = OaMenu.open(LuckDrawActivity.class, "zhangsan", "123456", "抽奖", "幸运抽奖");
		OaMenu.operatPwd("654321");
		TextView times = a.findViewById(R.id.times);
		View start = a.findViewById(R.id.start_btn);
		OaTest.waitFor(() -> times.getText().toString().equals("您还有1次抽奖机会"));
		start.performClick();
		String prize = drawDialog();
		JsonArray draws = server.data().getAsJsonObject("oa").getAsJsonArray("lotteryDraws");
		String won = draws.get(draws.size() - 1).getAsJsonObject().get("prize").getAsString();
		assertTrue(prize, prize.endsWith(won));
		assertEquals("您还有0次抽奖机会", times.getText().toString());
		start.performClick();
		assertEquals("无抽奖次数", drawDialog());
		assertEquals(5, draws.size());

		LotteryRecordActivity r = OaMenu.open(LotteryRecordActivity.class, "zhangsan", "123456", "抽奖", "抽奖记录");
		ListView list = r.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getCount() > 2 && list.getAdapter().getView(2, null, list) != null
				&& list.getItemAtPosition(2) instanceof MyLotteryRecordList);
		MyLotteryRecordList sell = (MyLotteryRecordList) list.getItemAtPosition(2);
		assertEquals("S2026002", sell.FZ03);
		assertEquals("1", sell.FZCount);
		assertEquals("0", sell.FZ05);
		list.performItemClick(null, 2, 2);
		LotteryDetailActivity d = Robolectric.buildActivity(LotteryDetailActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
		OaTest.waitFor(() -> d.getSupportFragmentManager().getFragments().size() == 2);
		Fragment awards = d.getSupportFragmentManager().getFragments().get(1);
		ListView awardList = ((ListFragment) awards).getListView();
		assertEquals(won, ((TextView) awardList.getAdapter().getView(0, null, awardList).findViewById(R.id.lotteryAwards)).getText().toString());
	}

	@Test public void lotteryDetailOfAnUnknownSaleSaysWhy() throws Exception {
		AccountSteps.logIn("zhangsan", "123456");
		Robolectric.buildActivity(LotteryDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LotteryDetailActivity.class).putExtra("strSellNO", "S1999999")).setup();
		OaTest.waitFor(() -> "单号不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test public void drawOpensWhenCountdownEnds() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonObject lottery = server.data().getAsJsonObject("oa").getAsJsonObject("lottery");
		lottery.addProperty("start", format.format(new Date(System.currentTimeMillis() + 3600000)));
		LuckDrawActivity a = OaMenu.open(LuckDrawActivity.class, "zhangsan", "123456", "抽奖", "幸运抽奖");
		OaMenu.operatPwd("654321");
		TextView times = a.findViewById(R.id.times);
		OaTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return times.getText().toString().startsWith("还剩");
		});
		lottery.addProperty("start", format.format(new Date()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		OaTest.waitFor(() -> times.getText().toString().equals("您还有1次抽奖机会"));
		assertTrue(a.findViewById(R.id.start_btn).isClickable());
	}

	@Test public void exchangeRecordsListTheUsersOrders() throws Exception {
		ExchangeRecordActivity a = OaMenu.open(ExchangeRecordActivity.class, "zhangsan", "123456", "抽奖", "兑换记录");
		OaMenu.operatPwd("654321");
		ListView list = a.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getCount() > 1 && list.getAdapter().getView(1, null, list) != null
				&& list.getItemAtPosition(1) instanceof ExchangePrizesList);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("E2026001", ((TextView) row.findViewById(R.id.adapter_exchange_num)).getText().toString());
		assertEquals("600.00", ((TextView) row.findViewById(R.id.adapter_exchange_mnyPayment)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(QueryOrderDetailActivity.class.getName(), next.getComponent().getClassName());

		QueryOrderDetailActivity d = Robolectric.buildActivity(QueryOrderDetailActivity.class, next).setup().get();
		ListView sells = d.findViewById(R.id.exchange_shell_list);
		OaTest.waitFor(() -> MemberFormTest.text(d, R.id.all_order_detail_store_num).length() > 0 && sells.getAdapter() != null);
		assertEquals("奖品兑换单", MemberFormTest.text(d, R.id.all_order_detail_order_type));
		assertEquals("经销商编号", MemberFormTest.text(d, R.id.type_NO));
		assertEquals("兑换日期", MemberFormTest.text(d, R.id.all_order_detail_in_date_lable));
		assertEquals("zhangsan", MemberFormTest.text(d, R.id.all_order_detail_store_num));
		assertEquals("2026-11-05 10:00:00", MemberFormTest.text(d, R.id.all_order_detail_in_date));
		assertEquals("北京市北京市朝阳区建国路1号", MemberFormTest.text(d, R.id.all_order_detail_address));
		View sell = sells.getAdapter().getView(0, null, sells);
		assertEquals("S2026001", ((TextView) sell.findViewById(R.id.exchange_sell_num)).getText().toString());
		assertEquals("600.00", ((TextView) sell.findViewById(R.id.exchange_sell)).getText().toString());
		d.findViewById(R.id.all_order_detail_product_list_layout).performClick();
		OrderProductListActivity goods = Robolectric.buildActivity(OrderProductListActivity.class, OaTest.nextStarted(d)).setup().get();
		OaTest.waitFor(() -> goods.findViewById(R.id.adapter_product_list_name) != null);
		assertEquals("蛋白片", MemberFormTest.text(goods, R.id.adapter_product_list_name));
		assertEquals("5", MemberFormTest.text(goods, R.id.product_list_order_num));
		assertEquals("兑换数量", MemberFormTest.text(goods, R.id.product_list_order_num_lable));
	}

	@Test public void exchangePrizeForGoodsShowsInRecords() throws Exception {
		ExchangeProductActivity a = OaMenu.open(ExchangeProductActivity.class, "zhangsan", "123456", "抽奖", "奖品兑换");
		OaMenu.operatPwd("654321");
		OaTest.waitFor(() -> MemberFormTest.text(a, R.id.no_exchange_product).equals("600.00"));
		a.findViewById(R.id.add).performClick();
		SignleShoppingActivity shop = Robolectric.buildActivity(SignleShoppingActivity.class, OaTest.nextStarted(a)).setup().get();
		ListView categories = shop.findViewById(R.id.product_category);
		OaTest.waitFor(() -> categories.getAdapter() != null);
		categories.performItemClick(null, 0, 0);
		ListView products = shop.findViewById(R.id.product_list);
		OaTest.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		products.performItemClick(null, 0, 0);
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.numberPicker1)).setText("7");  // 560 PV: 500 from S2026001, 60 from S2026004
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shop.finish();
		MemberFormTest.set(a, R.id.exchange_product_receiver, "张三");
		MemberFormTest.set(a, R.id.exchange_product_phone, "13800000001");
		MemberFormTest.set(a, R.id.exchange_product_receiver_second, "王五");
		MemberFormTest.set(a, R.id.exchange_product_phone_second, "13900000003");
		Spinner store = a.findViewById(R.id.exchange_product_store);
		OaTest.waitFor(() -> store.getCount() > 1);
		MemberFormTest.address(a, R.id.exchange_product_addresss_ly, R.id.exchange_product_addresss);
		store.setSelection(1);
		a.findViewById(R.id.exchange_product_sure_btn).performClick();
		OaTest.waitFor(() -> a.findViewById(R.id.exchange_info_list_layout).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.exchange_product_save_btn).performClick();
		MemberFormTest.password("654321");
		String msg = MemberFormTest.alertAfter(a);
		assertTrue(msg, msg.startsWith("兑换成功"));
		JsonArray exchanges = server.data().getAsJsonObject("oa").getAsJsonArray("exchanges");
		assertEquals(3, exchanges.size());
		String no = exchanges.get(2).getAsJsonObject().get("varOrderNO").getAsString();

		ExchangeRecordActivity r = OaMenu.open(ExchangeRecordActivity.class, "zhangsan", "123456", "抽奖", "兑换记录");
		OaMenu.operatPwd("654321");
		ListView list = r.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getCount() > 2 && list.getAdapter().getView(2, null, list) != null);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(no, ((TextView) row.findViewById(R.id.adapter_exchange_num)).getText().toString());
		assertEquals("560.00", ((TextView) row.findViewById(R.id.adapter_exchange_mnyPayment)).getText().toString());
		assertFalse(list.getCount() > 3 && list.getItemAtPosition(3) instanceof ExchangePrizesList);
		list.performItemClick(row, 2, 2);
		QueryOrderDetailActivity d = Robolectric.buildActivity(QueryOrderDetailActivity.class, OaTest.nextStarted(r)).setup().get();
		ListView sells = d.findViewById(R.id.exchange_shell_list);
		OaTest.waitFor(() -> sells.getAdapter() != null && sells.getAdapter().getCount() == 2);
		assertEquals("60.00", ((TextView) sells.getAdapter().getView(1, null, sells).findViewById(R.id.exchange_sell)).getText().toString());
		assertFalse(d.findViewById(R.id.all_order_detail_pay_type).isShown());
		ExchangeProductActivity again = Robolectric.buildActivity(ExchangeProductActivity.class, a.getIntent()).setup().get();
		OaTest.waitFor(() -> MemberFormTest.text(again, R.id.no_exchange_product).equals("40.00"));
	}

	@Test public void exchangeWithoutPrizeChosenRefused() throws Exception {
		ExchangeProductActivity a = OaMenu.open(ExchangeProductActivity.class, "zhangsan", "123456", "抽奖", "奖品兑换");
		OaMenu.operatPwd("654321");
		OaTest.waitFor(() -> !MemberFormTest.text(a, R.id.no_exchange_product).isEmpty());  // the wallet's answer comes before the server stops
		a.findViewById(R.id.exchange_product_sure_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("请选择奖品", ((TextView) d.findViewById(R.id.dialog_alert_msg)).getText().toString());
		assertEquals(1, server.data().getAsJsonObject("oa").getAsJsonArray("exchanges").size());
	}
}
