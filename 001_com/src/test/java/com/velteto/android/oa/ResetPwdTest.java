package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.ResetPwdActivity;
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

/** Forgotten login password (login screen, 忘记密码): an SMS code resets it; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdTest {
	CompanyServer server;
	ActivityController<ResetPwdActivity> controller;
	ResetPwdActivity reset;

	@Before public void open() throws Exception {
		server = OaTest.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		controller = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		reset = controller.get();
		((EditText) reset.findViewById(R.id.single_input_edit)).setText("zhangsan");
		reset.findViewById(R.id.get_verivication_code).performClick();
		OaTest.waitFor(() -> AccountSteps.sms(server, "zhangsan", "login") != null);
	}
	@After public void stop() {
		controller.destroy(); // stops the resend countdown
		server.stop();
	}

	void typeCode(String code) {
		((EditText) reset.findViewById(R.id.verivication_ed)).getText().append(code);
	}

	static String message(Dialog dialog) {
		TextView message = dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	@Test public void smsCodeResetsPassword() throws Exception {
		typeCode(AccountSteps.sms(server, "zhangsan", "login"));
		OaTest.waitFor(() -> reset.findViewById(R.id.postCode).isEnabled());
		reset.findViewById(R.id.postCode).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> "登录密码已重置，新密码已发送到您的手机".equals(message(ShadowDialog.getLatestDialog())));
		String pwd = AccountSteps.sms(server, "zhangsan", "password");
		assertEquals("密码错误，还可尝试4次", AccountSteps.logIn("zhangsan", "123456"));
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", pwd));
	}

	@Test public void wrongCodeRefused() throws Exception {
		String code = AccountSteps.sms(server, "zhangsan", "login");
		typeCode(code.equals("000000") ? "111111" : "000000");
		OaTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.findViewById(R.id.postCode).isEnabled());
		assertEquals("123456", AccountSteps.user(server, "zhangsan").get("password").getAsString());
	}
}
