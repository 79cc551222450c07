package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.TransferActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.WalletActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		d.findViewById(R.id.dialog_password_btn_yes).performClick();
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

	@Test public void transferMovesMoneyBetweenDealers() throws Exception {
		logIn("zhangsan", "123456");
		TransferActivity transfer = open(TransferActivity.class);
		password("654321");
		TextView balance = transfer.findViewById(R.id.transfer_wallet_balance);
		OaTest.waitFor(() -> "5000.00".equals(balance.getText().toString()));
		((TextView) transfer.findViewById(R.id.transfer_wallet_out)).setText("120.5");
		((TextView) transfer.findViewById(R.id.transfer_shop_id)).setText("lisi");
		transfer.findViewById(R.id.transfer_btn_submit).performClick();
		password("654321");
		assertEquals("转账成功", alertText());
		assertEquals("4879.50", balance("U1001", "dealer", 1));
		assertEquals("1120.50", balance("U1002", "dealer", 1));
	}
}
