package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.UnlockActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account unlock (login screen, 账户解锁): by SMS code or security question; a wrong answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	CompanyServer server;
	UnlockActivity unlock;

	@Before public void start() throws Exception {
		server = OaTest.start();
	}
	@After public void stop() { server.stop(); }

	void open(int mode) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_unlock).performClick();
		unlock = Robolectric.buildActivity(UnlockActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((Spinner) unlock.findViewById(R.id.unlockType)).setSelection(mode);
		((EditText) unlock.findViewById(R.id.userName)).setText("zhangsan");
	}

	String unlockToast() throws Exception {
		ShadowToast.reset();
		unlock.findViewById(R.id.unlock).performClick();
		OaTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test public void lockedByWrongPasswordsUnlockedBySms() throws Exception {
		for (int i = 0; i < 5; i++) AccountSteps.logIn("zhangsan", "000000");
		assertEquals("账户已锁定，请先解锁", AccountSteps.logIn("zhangsan", "123456"));
		open(1);
		ShadowToast.reset();
		unlock.findViewById(R.id.requestSms).performClick();
		OaTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		((EditText) unlock.findViewById(R.id.sms)).setText(AccountSteps.sms(server, "zhangsan", "unlock"));
		assertEquals("解锁成功", unlockToast());
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
	}

	@Test public void wrongAnswerRefusedRightOneUnlocks() throws Exception {
		AccountSteps.user(server, "zhangsan").addProperty("failedLogins", 5);
		open(0);
		unlock.findViewById(R.id.requestQuestions).performClick();
		Spinner questions = unlock.findViewById(R.id.questionSpinner);
		OaTest.waitFor(() -> questions.getAdapter() != null);
		questions.setSelection(1);
		((EditText) unlock.findViewById(R.id.answer)).setText("上海");
		assertEquals("密保答案错误", unlockToast());
		assertEquals(5, AccountSteps.user(server, "zhangsan").get("failedLogins").getAsInt());
		((EditText) unlock.findViewById(R.id.answer)).setText("北京");
		assertEquals("解锁成功", unlockToast());
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
	}
}
