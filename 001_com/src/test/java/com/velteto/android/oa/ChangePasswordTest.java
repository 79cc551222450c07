package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.ChangeLoginPasswordActivity;
import com.velteto.android.oa.activity.ChangeSecondPasswordActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.ResetOPwdActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人中心 修改登录密码 / 修改二级密码 behind the operation-password gate; resetting the operation password
 * from the gate by SMS; a call answered "session ended" leads back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	CompanyServer server;

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
	}
	@After public void stop() { server.stop(); }

	<A extends Activity> A open(Class<A> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Fills the three fields, confirms and returns the message of the alert that follows. */
	String change(Activity screen, String old, String pwd, String confirm) throws Exception {
		((EditText) screen.findViewById(R.id.activity_change_password_oldp)).setText(old);
		((EditText) screen.findViewById(R.id.activity_change_password_newp)).setText(pwd);
		((EditText) screen.findViewById(R.id.activity_change_password_confirmp)).setText(confirm);
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.change_password_confirm).performClick();
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg)).getText().toString();
	}

	@Test public void changeLoginPassword() throws Exception {
		ChangeLoginPasswordActivity screen = open(ChangeLoginPasswordActivity.class);
		AccountSteps.answerPasswordDialog("654321");
		assertEquals("登录密码修改成功", change(screen, "123456", "abc98765", "abc98765"));
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "abc98765"));
	}

	@Test public void mismatchedNewPasswordsRefusedBeforeAnyCall() {
		ChangeLoginPasswordActivity screen = open(ChangeLoginPasswordActivity.class);
		AccountSteps.answerPasswordDialog("654321");
		((EditText) screen.findViewById(R.id.activity_change_password_oldp)).setText("123456");
		((EditText) screen.findViewById(R.id.activity_change_password_newp)).setText("abc98765");
		EditText confirm = screen.findViewById(R.id.activity_change_password_confirmp);
		confirm.setText("abc98766");
		screen.findViewById(R.id.change_password_confirm).performClick();
		assertEquals("两次输入密码不符", confirm.getError().toString());
		assertEquals("123456", AccountSteps.user(server, "zhangsan").get("password").getAsString());
	}

	@Test public void gateRefusesWrongOperationPasswordThenChangesIt() throws Exception {
		ChangeSecondPasswordActivity screen = open(ChangeSecondPasswordActivity.class);
		Dialog gate = ShadowDialog.getLatestDialog();
		AccountSteps.answerPasswordDialog("111111");
		assertEquals("二级密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(gate.isShowing());
		AccountSteps.answerPasswordDialog("654321");
		assertFalse(gate.isShowing());
		assertEquals("二级密码修改成功", change(screen, "654321", "246810", "246810"));
		assertEquals("246810", AccountSteps.user(server, "zhangsan").get("operatPwd").getAsString());
		assertEquals("246810", MainApp.getInstance().getOperatPwd());
	}

	@Test public void resetOperationPasswordBySmsFromTheGate() throws Exception {
		ChangeSecondPasswordActivity screen = open(ChangeSecondPasswordActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.resetPwd).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ResetOPwdActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ResetOPwdActivity> controller = Robolectric.buildActivity(ResetOPwdActivity.class, next).setup();
		ResetOPwdActivity reset = controller.get();
		reset.findViewById(R.id.get_verivication_code).performClick();
		OaTest.waitFor(() -> AccountSteps.sms(server, "zhangsan", "operate") != null);
		((EditText) reset.findViewById(R.id.verivication_ed)).getText().append(AccountSteps.sms(server, "zhangsan", "operate"));
		OaTest.waitFor(() -> reset.findViewById(R.id.postCode).isEnabled());
		reset.findViewById(R.id.postCode).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OaTest.waitFor(() -> AccountSteps.sms(server, "zhangsan", "operatPwd") != null);
		String pwd = AccountSteps.sms(server, "zhangsan", "operatPwd");
		OaTest.waitFor(() -> pwd.equals(MainApp.getInstance().getOperatPwd()));
		assertEquals(pwd, AccountSteps.user(server, "zhangsan").get("operatPwd").getAsString());
		controller.destroy();
	}

	@Test public void endedSessionLeadsBackToLogin() throws Exception {
		ChangeSecondPasswordActivity screen = open(ChangeSecondPasswordActivity.class);
		AccountSteps.answerPasswordDialog("654321");
		server.data().getAsJsonObject("oa").addProperty("sessionMinutes", 0);
		assertEquals("登录已失效，请重新登录", change(screen, "654321", "246810", "246810"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ensure_btn).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MainApp.getSession().isLogin());
		assertEquals("654321", AccountSteps.user(server, "zhangsan").get("operatPwd").getAsString());
	}
}
