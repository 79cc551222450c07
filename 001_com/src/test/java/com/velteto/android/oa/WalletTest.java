package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.LookDealRecordActivity;
import com.velteto.android.emalltone.ui.PayCostActivity;
import com.velteto.android.emalltone.ui.PayDetailListActivity;
import com.velteto.android.emalltone.ui.RaffleTicketToStoreActivity;
import com.velteto.android.emalltone.ui.STranToStoreActivity;
import com.velteto.android.emalltone.ui.StoreTransferActivity;
import com.velteto.android.emalltone.ui.TransToStoreActivity;
import com.velteto.android.emalltone.ui.TransferActivity;
import com.velteto.android.emalltone.ui.WdAppleyActivity;
import com.velteto.android.oa.activity.DealerTransferTicketActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.QueryCostRecordActivity;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.activity.WalletActivity;
import com.velteto.android.oa.activity.WithdrawRecordActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Wallets, transfers, withdrawals, records and fees, against the stand-in server's stored wallets. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	void logIn(String user, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		OaTest.nextStarted(login);
	}

	<A extends Activity> A open(Class<A> cls) {
		return Robolectric.buildActivity(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Types the operation password into the dialog on top and confirms. */
	static void password(String pwd) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(R.id.dialog_password_edittext) != null) {
				((EditText) d.findViewById(R.id.dialog_password_edittext)).setText(pwd);
				d.findViewById(R.id.dialog_password_btn_yes).performClick();
				return;
			}
		}
		throw new AssertionError("no password dialog");
	}

	static String alertText() throws InterruptedException {
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg)).getText().toString();
	}

	String balance(String uid, String group, int type) {
		for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("wallets")) {
			JsonObject w = e.getAsJsonObject();
			if (w.get("varUID").getAsString().equals(uid) && w.get("group").getAsString().equals(group)
					&& w.get("intType").getAsInt() == type) return w.get("mnyWage").getAsBigDecimal().setScale(2).toPlainString();
		}
		return null;
	}

	@Test public void walletShowsStoredBalances() throws Exception {
		logIn("zhangsan", "123456");
		WalletActivity wallet = open(WalletActivity.class);
		ViewGroup list = wallet.findViewById(R.id.shopwallet_list);
		OaTest.waitFor(() -> list.getChildCount() == 2);
		assertEquals("个人钱包", ((TextView) list.getChildAt(0).findViewById(R.id.wallet_textview_label)).getText().toString());
		assertEquals("5000.00", ((TextView) list.getChildAt(0).findViewById(R.id.wallet_et_content)).getText().toString());
	}

	/** Opens a transfer screen past the password gate, waits for the balance, fills amount (and receiver), submits with the operation password; the server's answer. */
	<A extends Activity> String transfer(Class<A> cls, int balanceId, String balance, int amountId, String amount,
			int toId, String to, int saveId) throws Exception {
		A screen = open(cls);
		password("654321");
		TextView shown = screen.findViewById(balanceId);
		OaTest.waitFor(() -> balance.equals(shown.getText().toString()) && !((SessionActivity) screen).isWaitDialogShowing());
		((TextView) screen.findViewById(amountId)).setText(amount);
		if (to != null) ((TextView) screen.findViewById(toId)).setText(to);
		screen.findViewById(saveId).performClick();
		password("654321");
		return alertText();
	}

	@Test public void transferMovesMoneyBetweenDealers() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("转账成功", transfer(TransferActivity.class, R.id.transfer_wallet_balance, "5000.00",
				R.id.transfer_wallet_out, "120.5", R.id.transfer_shop_id, "lisi", R.id.transfer_btn_submit));
		assertEquals("4879.50", balance("U1001", "dealer", 1));
		assertEquals("1120.50", balance("U1002", "dealer", 1));
	}

	@Test public void shopTransferMovesPaymentAccount() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("转账成功", transfer(StoreTransferActivity.class, R.id.store_transfer_payment_balance, "3000.00",
				R.id.store_transfer_out_mny, "300", R.id.store_transfer_in_store_num, "lisi", R.id.store_transfer_save_btn));
		assertEquals("2700.00", balance("U1001", "shop", 2));
		assertEquals("900.00", balance("U1002", "shop", 2));
	}

	@Test public void paymentAccountIntoMallWallet() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("转入商城成功", transfer(STranToStoreActivity.class, R.id.trans_to_store_wallet_ye_value, "3000.00",
				R.id.trans_to_store_trans_val, "500", 0, null, R.id.trans_to_store_save_btn));
		assertEquals("2500.00", balance("U1001", "shop", 2));
		assertEquals("500.00", balance("U1001", "mall", 1));
	}

	@Test public void personalWalletIntoShop() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("转入店铺成功", transfer(TransToStoreActivity.class, R.id.trans_to_store_wallet_ye_value, "5000.00",
				R.id.trans_to_store_trans_val, "1000", 0, null, R.id.trans_to_store_save_btn));
		assertEquals("4000.00", balance("U1001", "dealer", 1));
		assertEquals("4000.00", balance("U1001", "shop", 2));
	}

	@Test public void ticketsIntoMallWallet() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("转入商城成功", transfer(RaffleTicketToStoreActivity.class, R.id.trans_to_store_ticket_ye_value1, "20",
				R.id.trans_to_store_trans_val_rt, "8", 0, null, R.id.trans_to_store_save_btn1));
		assertEquals("12.00", balance("U1001", "ticket", 1));
		assertEquals("8.00", balance("U1001", "mall", 1));
	}

	@Test public void dealerTransfersTickets() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("奖券转账成功", transfer(DealerTransferTicketActivity.class, R.id.ticketCount, "20",
				R.id.ticket_use, "5", R.id.store_transfer_in_store_num, "lisi", R.id.store_transfer_save_btn));
		assertEquals("15.00", balance("U1001", "ticket", 1));
		assertEquals("10.00", balance("U1002", "ticket", 1));
	}

	/** The rows the list's paged adapter holds so far (header and pending row left out). */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? null : ((EndlessAdapter) a).getWrappedAdapter();
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test public void withdrawalShowsInRecords() throws Exception {
		logIn("zhangsan", "123456");
		assertEquals("提现申请已提交", transfer(WdAppleyActivity.class, R.id.wd_al_money, "5000.00",
				R.id.wd_mny, "200", 0, null, R.id.save));
		assertEquals("4800.00", balance("U1001", "dealer", 1));
		ListView list = open(WithdrawRecordActivity.class).findViewById(android.R.id.list);
		OaTest.waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
		assertEquals("200.00", text(list, 0, R.id.withdraw_item_money));
		assertEquals("工商银行", text(list, 0, R.id.withdraw_item_bank));
	}

	@Test public void recordsLoadNextPageAtTheEnd() throws Exception {
		logIn("zhangsan", "123456");
		LookDealRecordActivity records = open(LookDealRecordActivity.class);
		ListView list = records.findViewById(android.R.id.list);
		OaTest.waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		assertEquals("-110.00", text(list, 0, R.id.deal_mny));
		list.setSelection(list.getAdapter().getCount() - 1);
		OaTest.waitFor(() -> rows(list).getCount() == 11);
		assertEquals("-10.00", text(list, 10, R.id.deal_mny));
	}

	@Test public void paidFeeLowersWalletAndShowsInRecords() throws Exception {
		logIn("zhangsan", "123456");
		PayCostActivity pay = open(PayCostActivity.class);
		password("654321");
		Spinner items = pay.findViewById(R.id.pay_cost_pay_type_spinner);
		OaTest.waitFor(() -> items.getAdapter() != null);
		((TextView) pay.findViewById(R.id.pay_cost_pay_num)).setText("lisi");
		pay.findViewById(R.id.pay_cost_save_btn).performClick();
		password("654321");
		assertEquals("缴费成功", alertText());
		assertEquals("4950.00", balance("U1001", "dealer", 1));
		ListView list = open(QueryCostRecordActivity.class).findViewById(android.R.id.list);
		OaTest.waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
		assertEquals("年费", text(list, 0, R.id.adapter_query_cost_item_type));
		assertEquals("50.00", text(list, 0, R.id.adapter_query_cost_item_mny));
	}

	@Test public void feeItemDetailsShown() throws Exception {
		logIn("zhangsan", "123456");
		ListView list = open(PayDetailListActivity.class).findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getAdapter() != null);
		assertEquals("10000.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fw05)).getText().toString());
	}

	@Test public void wrongPasswordAndUncoveredFeeRefused() throws Exception {
		logIn("zhangsan", "123456");
		PayCostActivity pay = open(PayCostActivity.class);
		password("654321");
		Spinner items = pay.findViewById(R.id.pay_cost_pay_type_spinner);
		OaTest.waitFor(() -> items.getAdapter() != null);
		((TextView) pay.findViewById(R.id.pay_cost_pay_num)).setText("lisi");
		((TextView) pay.findViewById(R.id.pay_cost_pay_mny)).setText("99999");
		pay.findViewById(R.id.pay_cost_save_btn).performClick();
		password("000000");
		assertEquals("二级密码错误", ShadowToast.getTextOfLatestToast());
		password("654321");
		assertEquals("余额不足", alertText());
		assertEquals("5000.00", balance("U1001", "dealer", 1));
	}
}
