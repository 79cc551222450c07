package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in: right password reaches home; wrong one shows the server's message; empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	CompanyServer server;
	LoginActivity login;

	@Before public void start() throws Exception {
		server = OaTest.start();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}
	@After public void stop() { server.stop(); }

	void submit(String user, String pwd) {
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test public void rightPasswordReachesHome() throws Exception {
		submit("zhangsan", "123456");
		assertEquals(HomeActivity.class.getName(), OaTest.nextStarted(login).getComponent().getClassName());
		assertEquals("U1001", MainApp.getInstance().getUser_2().getVarUID());
	}

	@Test public void wrongPasswordShowsServerMessage() throws Exception {
		submit("zhangsan", "000000");
		OaTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误，还可尝试4次", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(!login.isFinishing());
	}

	@Test public void emptyUserNameRefusedBeforeAnyCall() {
		submit("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertTrue(!MainApp.getSession().isLogin());
	}
}
