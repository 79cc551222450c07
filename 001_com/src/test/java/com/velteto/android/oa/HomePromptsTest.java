package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.QueryOrderActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LocationRegisterActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.QualificationActivity;
import com.velteto.android.oa.activity.ShopRewardProductActivity;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.activity.TravelCountActivity;
import com.velteto.android.oa.fragment.AddressFragment;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home menu's group popup, and the prompts the home screen shows when the server says they are due. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	JsonObject state() { return server.data().getAsJsonObject("oa").getAsJsonArray("promptStates").get(0).getAsJsonObject(); }

	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	@Test public void groupPopupItemOpensItsScreen() throws Exception {
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		GridView grid = home.findViewById(R.id.home_grid);
		ListAdapter a = grid.getAdapter();
		int i = 0;
		while (!((MenuEntity) a.getItem(i)).name.equals("订单管理")) i++;
		grid.performItemClick(a.getView(i, null, grid), i, i);
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		ListView items = findList(popup.getContentView());
		int j = 0;
		while (!((android.view.MenuItem) items.getAdapter().getItem(j)).getTitle().toString().equals("查询订货单")) j++;
		items.performItemClick(items.getAdapter().getView(j, null, items), j, j);
		assertEquals(QueryOrderActivity.class.getName(), OaTest.nextStarted(home).getComponent().getClassName());
	}

	@Test public void agreementThenQualificationSigned() throws Exception {
		state().addProperty("agreement", "0");
		state().addProperty("qualification", "0");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		OaTest.waitFor(() -> home.findViewById(R.id.join_treaty_agreement_string) != null
				&& ((TextView) home.findViewById(R.id.join_treaty_agreement_string)).length() > 0);
		home.findViewById(R.id.join_treaty_save_btn).performClick();
		Intent next = OaTest.nextStarted(home);
		assertEquals("1", state().get("agreement").getAsString());
		assertEquals(QualificationActivity.class.getName(), next.getComponent().getClassName());
		QualificationActivity qc = Robolectric.buildActivity(QualificationActivity.class, next).setup().get();
		Button submit = qc.findViewById(R.id.submit);
		OaTest.waitFor(() -> submit.getVisibility() == View.VISIBLE);
		submit.performClick();
		TextView msg = OrderTest.showing(R.id.dialog_alert_msg).findViewById(R.id.dialog_alert_msg);
		assertEquals("亲，您已经资格认证确认成功", msg.getText().toString());
		assertEquals("1", state().get("qualification").getAsString());
	}

	static AlertDialog dialogWith(String positive) throws Exception {
		return dialogWith(DialogInterface.BUTTON_POSITIVE, positive);
	}

	/** the showing dialog whose button reads label */
	static AlertDialog dialogWith(int which, String label) throws Exception {
		AlertDialog[] found = new AlertDialog[1];
		OaTest.waitFor(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(which) != null
						&& label.equals(((AlertDialog) d).getButton(which).getText().toString())) found[0] = (AlertDialog) d;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** picks the first province, city and county in the address screen the view opens and saves it */
	static void pickAddress(LocationRegisterActivity form, int viewId) throws Exception {
		form.findViewById(viewId).performClick();
		Intent open = OaTest.nextStarted(form);
		AddressFragment address = Robolectric.buildActivity(AddressFragment.class, open).setup().get();
		ListView list = address.findViewById(R.id.address_mana_list);
		for (int step = 0; step < 3; step++) {
			ListAdapter before = step == 0 ? null : list.getAdapter();
			OaTest.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before && list.getAdapter().getCount() > 0);
			list.performItemClick(null, 0, 0);
		}
		shadowOf(address).clickMenuItem(R.id.save);
		shadowOf(form).receiveResult(open, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
	}

	static void fillPerson(LocationRegisterActivity form, int viewId, String name) {
		View person = form.findViewById(viewId);
		((TextView) person.findViewById(R.id.name)).setText(name);
		((Spinner) person.findViewById(R.id.age)).setSelection(30);
		((Spinner) person.findViewById(R.id.job)).setSelection(1);
	}

	@Test public void locationRegistrationPromptedAndSaved() throws Exception {
		state().remove("territorialInfo");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		dialogWith("前往填写").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = OaTest.nextStarted(home);
		assertEquals(LocationRegisterActivity.class.getName(), next.getComponent().getClassName());
		LocationRegisterActivity form = Robolectric.buildActivity(LocationRegisterActivity.class, next).setup().get();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请输入户籍所在地地址", ShadowToast.getTextOfLatestToast());
		pickAddress(form, R.id.view2);
		pickAddress(form, R.id.view3);
		pickAddress(form, R.id.view4);
		fillPerson(form, R.id.mate, "王芳");
		fillPerson(form, R.id.father, "张大");
		fillPerson(form, R.id.mother, "李梅");
		fillPerson(form, R.id.child1, "张小");
		form.findViewById(R.id.submit).performClick();
		OaTest.waitFor(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject info = state().getAsJsonObject("territorialInfo");
		assertEquals("110105", info.get("intDomicileCounty").getAsString());
		assertEquals("王芳", info.get("varSpouseName").getAsString());
	}

	/** Agrees to the manager commitment and starts the quiz; returns its page's web view. */
	WebView startQuiz(HomeActivity home) throws Exception {
		dialogWith("同意").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog quiz = dialogWith(DialogInterface.BUTTON_NEUTRAL, "开始答题");
		assertEquals("您已达到高级经理级别（未认证），请学习题库并回答问题完成高级经理认证！", shadowOf(quiz).getMessage().toString());
		quiz.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Question")).getDialog().findViewById(R.id.webView);
	}

	/** Fetches the page's address, posting the form if given, as the web view's browser does (it drops the line break in the address). */
	static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.replace("\n", "")).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Posts the answers, hands the resulting page's alert to the web view's client and returns the dialog it shows. */
	static AlertDialog answer(WebView web, String answers) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(fetch(url, null).contains("向顾客介绍产品时应当："));
		Matcher alert = Pattern.compile("alert\\('(\\d)'\\)").matcher(fetch(url, answers));
		assertTrue(alert.find());
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, alert.group(1), new JsResult(r -> { }));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test public void managerCommitmentThenQuizPassed() throws Exception {
		server.data().getAsJsonObject("oa").getAsJsonArray("users").get(0).getAsJsonObject().addProperty("intRank", 5);
		state().addProperty("managerCertified", "0");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		AlertDialog result = answer(startQuiz(home), "q1=A&q2=B");
		assertEquals("恭喜您通过了高级经理认证！", shadowOf(result).getMessage().toString());
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("Question"));
		assertEquals("1", state().get("managerCertified").getAsString());
	}

	@Test public void managerQuizFailedStartsAgain() throws Exception {
		server.data().getAsJsonObject("oa").getAsJsonArray("users").get(0).getAsJsonObject().addProperty("intRank", 5);
		state().addProperty("managerCertified", "0");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		WebView web = startQuiz(home);
		AlertDialog result = answer(web, "q1=B&q2=B");
		assertEquals("您的高级经理认证未通过，请重新答题!", shadowOf(result).getMessage().toString());
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment again = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Question");
		assertNotSame(web, again.getDialog().findViewById(R.id.webView));
		assertEquals("0", state().get("managerCertified").getAsString());
	}

	@Test public void travelCountShown() throws Exception {
		state().addProperty("travel", "1");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		Intent next = OaTest.nextStarted(home);
		assertEquals(TravelCountActivity.class.getName(), next.getComponent().getClassName());
		TravelCountActivity travel = Robolectric.buildActivity(TravelCountActivity.class, next).setup().get();
		OrderTest.enterPassword("654321");
		TextView text = travel.findViewById(R.id.travel);
		OaTest.waitFor(() -> text.length() > 0);
		assertEquals("您已选购12箱产品，奖励2箱", text.getText().toString());
		assertEquals("剩余8席位", ((TextView) travel.findViewById(R.id.remainingTimes)).getText().toString());
	}

	@Test public void rewardProductsClaimed() throws Exception {
		state().addProperty("rewards", "1");
		HomeActivity home = OrderTest.logIn("zhangsan", "123456");
		Intent next = OaTest.nextStarted(home);
		assertEquals(ShopRewardProductActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ShopRewardProductActivity> c = Robolectric.buildActivity(ShopRewardProductActivity.class, next).setup();
		ShopRewardProductActivity reward = c.get();
		OrderTest.enterPassword("654321");
		assertEquals("2", shadowOf(dialogWith("确定")).getMessage().toString());
		dialogWith("确定").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Spinner store = reward.findViewById(R.id.order_ssck);
		OaTest.waitFor(() -> store.getCount() > 1 && store.getSelectedItemPosition() == 1 && reward.findViewById(R.id.add) != null);
		reward.findViewById(R.id.add).performClick();
		SignleShoppingActivity pick = Robolectric.buildActivity(SignleShoppingActivity.class, OaTest.nextStarted(reward)).setup().get();
		ListView categories = pick.findViewById(R.id.product_category);
		OaTest.waitFor(() -> categories.getAdapter() != null);
		categories.performItemClick(null, 0, 0);
		ListView products = pick.findViewById(R.id.product_list);
		OaTest.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
		products.performItemClick(null, 0, 0);
		AlertDialog add = dialogWith("确认");
		((TextView) add.findViewById(R.id.numberPicker1)).setText("2");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> !add.isShowing());
		pick.finish();
		c.pause().resume();
		((TextView) reward.findViewById(R.id.order_spare_contact)).setText("王五");
		((TextView) reward.findViewById(R.id.order_spare_phone)).setText("13900000003");
		reward.findViewById(R.id.order_save_btn).performClick();
		OrderTest.enterPassword("654321");
		dialogWith("确定").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> "0".equals(state().get("rewards").getAsString()));
		assertEquals("2", state().get("rewardsSubmitted").getAsString());
	}
}
