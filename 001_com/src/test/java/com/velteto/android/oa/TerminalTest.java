package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.ApplyRepairActivity;
import com.velteto.android.oa.activity.InstallActivity;
import com.velteto.android.oa.activity.InstallApplySucessActivity;
import com.velteto.android.oa.activity.InstallMakeSureActivity;
import com.velteto.android.oa.activity.LinkInfoDetailActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.RepairActivity;
import com.velteto.android.oa.activity.RepairRecordActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Terminals: an installation is applied for (its address shows in the lists), confirmed and rated; a repair request shows in the repair records. */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
	CompanyServer server;

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		OaTest.nextStarted(login);
	}
	@After public void stop() { server.stop(); }

	JsonObject machine(String id) {
		for (com.google.gson.JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("machines")) {
			if (e.getAsJsonObject().get("intID").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The first row of the tab showing list type {@code type}, once loaded. */
	View row(FragmentActivity host, int type) throws Exception {
		ListView[] list = new ListView[1];
		OaTest.waitFor(() -> {
			for (Fragment f : host.getSupportFragmentManager().getFragments()) {
				if (f.getArguments().getInt("type") == type && f.getView() != null) list[0] = f.getView().findViewById(android.R.id.list);
			}
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItem(0) != null;
		});
		return list[0].getAdapter().getView(0, null, list[0]);
	}

	/** Starts the screen the host just opened and returns it. */
	<T extends Activity> T opened(Activity host, Class<T> cls) throws Exception {
		Intent intent = OaTest.nextStarted(host);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	String alertAndClose() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog alert = ShadowDialog.getLatestDialog();
		String msg = ((TextView) alert.findViewById(R.id.dialog_alert_msg)).getText().toString();
		alert.findViewById(R.id.dialog_alert_ensure_btn).performClick();
		return msg;
	}

	void waitAlert(String msg) throws Exception {
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg) != null
				&& msg.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg)).getText().toString()));
	}

	/** The row opens its input screen, which answers with the field's id as result code. */
	void input(Activity form, int row, int resultCode, Intent data) {
		form.findViewById(row).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), resultCode, data);
	}

	/** The result the finished screen handed back goes to the host that opened it. */
	void returnResult(Activity from, Activity host) {
		assertEquals(true, from.isFinishing());
		shadowOf(host).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test public void installedAfterApplyConfirmAndRating() throws Exception {
		InstallActivity install = Robolectric.buildActivity(InstallActivity.class).setup().get();
		row(install, 0).findViewById(R.id.btn_apply_install).performClick();
		LinkInfoDetailActivity link = opened(install, LinkInfoDetailActivity.class);
		input(link, R.id.link_name_layout, R.id.link_name, new Intent().putExtra("data", "王五"));
		input(link, R.id.link_phone_layout, R.id.link_phone, new Intent().putExtra("data", "13900000003"));
		Bundle address = new Bundle();
		address.putInt("intProvinceID", 11);
		address.putString("varProvince", "北京市");
		address.putInt("intCityID", 1101);
		address.putString("varCity", "北京市");
		address.putInt("intCountyID", 110101);
		address.putString("varCounty", "东城区");
		address.putString("address", "王府井大街1号");
		input(link, R.id.link_address_layout, R.id.link_address, new Intent().putExtra("bundle", address));
		link.findViewById(R.id.commit).performClick();
		waitAlert("安装申请已提交，请等待安装");
		alertAndClose();
		InstallApplySucessActivity done = opened(link, InstallApplySucessActivity.class);
		assertEquals("王五", ((TextView) done.findViewById(R.id.link_name)).getText().toString());
		done.findViewById(R.id.btn_return_install).performClick();
		returnResult(done, link);
		returnResult(link, install);
		assertEquals("1", machine("5001").get("intStatus").getAsString());
		assertEquals("北京市北京市东城区王府井大街1号", ((TextView) row(install, 1).findViewById(R.id.link_address)).getText().toString());
		assertEquals("北京市北京市东城区东长安街1号", ((TextView) row(install, 2).findViewById(R.id.link_address)).getText().toString());

		row(install, 1).findViewById(R.id.btn_sure_install).performClick();
		InstallMakeSureActivity rate = opened(install, InstallMakeSureActivity.class);
		rate.findViewById(R.id.commit).performClick();
		assertEquals("请选择安装服务的星数", alertAndClose());
		((ViewGroup) rate.findViewById(R.id.starView)).getChildAt(3).performClick();
		((EditText) rate.findViewById(R.id.edit_mark)).setText("师傅很专业");
		rate.findViewById(R.id.commit).performClick();
		waitAlert("已确认安装，感谢您的评价");
		alertAndClose();
		returnResult(rate, install);
		assertEquals("2", machine("5001").get("intStatus").getAsString());
		assertEquals("4", machine("5001").get("intStarNum").getAsString());
	}

	@Test public void repairRequestShowsInRecords() throws Exception {
		RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
		row(repair, 4).findViewById(R.id.btn_apply_repair).performClick();
		ApplyRepairActivity apply = opened(repair, ApplyRepairActivity.class);
		apply.findViewById(R.id.commit).performClick();
		assertEquals("请输入故障描述", alertAndClose());
		((EditText) apply.findViewById(R.id.edit_remark)).setText("不出水");
		apply.findViewById(R.id.commit).performClick();
		waitAlert("维修申请已提交");
		alertAndClose();
		returnResult(apply, repair);
		assertEquals("净水机B", ((TextView) row(repair, 5).findViewById(R.id.product_name)).getText().toString());

		Activity records = Robolectric.buildActivity(RepairRecordActivity.class).setup().get();
		ListView list = records.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getAdapter().getItem(0) != null);
		assertEquals("不出水", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.desc)).getText().toString());
	}

	@Test public void repairRecordsListedOnce() throws Exception {
		for (int i = 1; i <= 11; i++) {
			JsonObject r = new JsonObject();
			r.addProperty("varCSvCode", "S" + i);
			r.addProperty("varShopCode", "zhangsan");
			r.addProperty("nvrRemarks", "不出水");
			r.addProperty("dtmCreDate", "2026-01-" + (10 + i));
			r.addProperty("intStatus", "2");
			r.addProperty("nvrStatus", "已维修");
			server.data().getAsJsonObject("oa").getAsJsonArray("repairs").add(r);
		}
		Activity records = Robolectric.buildActivity(RepairRecordActivity.class).setup().get();
		ListView list = records.findViewById(android.R.id.list);
		assertEquals(11, MemberFormTest.loadedList(list).getCount());
	}
}
