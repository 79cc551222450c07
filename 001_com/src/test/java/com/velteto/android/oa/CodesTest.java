package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.TreatyCodeActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.InivteCodeActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 个人中心 激活码 (the agreement's activation code from the SMS) and 邀请码. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {
	CompanyServer server;

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
	}
	@After public void stop() { server.stop(); }

	<A extends Activity> A open(Class<A> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	String submit(TreatyCodeActivity screen, String code) throws Exception {
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.treaty_code_mobile_edit)).setText(code);
		screen.findViewById(R.id.treaty_code_submit_btn).performClick();
		TextView label = screen.findViewById(R.id.treaty_code_submit_req_lebel);
		OaTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || label.getText().length() > 0);
		return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : label.getText().toString();
	}

	/** The phone's SMS inbox holding the activation code the server sent. */
	public static class Inbox extends ContentProvider {
		static String body;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
			cursor.addRow(new Object[] {body});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test public void activationCodeFromTheSmsActivatesTheAgreement() throws Exception {
		TreatyCodeActivity screen = open(TreatyCodeActivity.class);
		Robolectric.buildContentProvider(Inbox.class).create("sms");
		Inbox.body = "您的协议激活码为" + AccountSteps.user(server, "zhangsan").getAsJsonObject("agreement").get("activateCode").getAsString();
		screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		EditText code = screen.findViewById(R.id.treaty_code_mobile_edit);
		OaTest.waitFor(() -> code.getText().toString().equals("352817"));
		assertEquals("协议激活成功", submit(screen, "352817"));
		assertTrue(AccountSteps.user(server, "zhangsan").getAsJsonObject("agreement").get("activated").getAsBoolean());
	}

	@Test public void emptyOrWrongActivationCodeRefused() throws Exception {
		TreatyCodeActivity screen = open(TreatyCodeActivity.class);
		assertEquals("请输入验证码", submit(screen, ""));
		assertEquals("提交失败：验证码错误", submit(screen, "000000"));
	}

	@Test public void inviteCodeShown() throws Exception {
		InivteCodeActivity screen = open(InivteCodeActivity.class);
		TextView code = screen.findViewById(R.id.inivte_code);
		OaTest.waitFor(() -> code.getText().toString().equals("YQ100001"));
	}
}
