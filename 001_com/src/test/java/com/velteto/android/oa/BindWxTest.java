package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.velteto.accompanying.activity.WXLoginAidlInterface;
import com.velteto.accompanying.activity.WXLoginSucessAidlInterface;
import com.velteto.android.WXLoginSucessService;
import com.velteto.android.emalltone.BindWxActivity;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * 个人中心 绑定微信: the screen asks the members app's WXLoginAidlService to sign in with WeChat; the
 * answer comes back through WXLoginSucessService's broadcast and is bound on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWxTest {
	CompanyServer server;
	BindWxActivity screen;
	String unionId;

	@Before public void open() throws Exception {
		server = OaTest.start();
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
		// the members app's WXLoginAidlService as Android hands it over: after the WeChat sign-in it
		// calls this app's WXLoginSucessService
		ComponentName members = new ComponentName("com.velteto.accompanying.activity",
				"com.velteto.accompanying.activity.WXLoginAidlService");
		Intent intent = new Intent("com.velteto.accompanying.activity.WXLoginAidlService")
				.setPackage(members.getPackageName()).setComponent(members);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, members,
				new WXLoginAidlInterface.Stub() {
					@Override public void doLogin() throws android.os.RemoteException {
						IBinder back = Robolectric.buildService(WXLoginSucessService.class).create().get().onBind(new Intent());
						WXLoginSucessAidlInterface.Stub.asInterface(back).loginSucess("o-" + unionId, unionId, "张三", "");
					}
				});
		screen = Robolectric.buildActivity(BindWxActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BindWxActivity.class)).setup().get();
		AccountSteps.answerPasswordDialog("654321");
		OaTest.waitFor(() -> screen.findViewById(R.id.bind_btn).isShown());
	}
	@After public void stop() { server.stop(); }

	String bind(String wechat) throws Exception {
		unionId = wechat;
		TextView info = screen.findViewById(R.id.info_tv);
		screen.findViewById(R.id.bind_btn).performClick();
		OaTest.waitFor(() -> info.getText().toString().startsWith("加载成功"));
		screen.findViewById(R.id.bind_btn).performClick();
		OaTest.waitFor(() -> !info.getText().toString().startsWith("加载成功"));
		return info.getText().toString();
	}

	@Test public void bindsTheWeChatAccount() throws Exception {
		assertEquals("已成功绑定！", bind("u-zhangsan"));
		assertEquals("u-zhangsan",
				AccountSteps.user(server, "zhangsan").getAsJsonObject("wx").get("unionId").getAsString());
	}

	@Test public void weChatOfAnotherUserRefused() throws Exception {
		assertEquals("该微信已绑定其他账户", bind("u-lisi"));
		assertEquals("重新绑定", ((TextView) screen.findViewById(R.id.bind_btn)).getText().toString());
	}

	@Test public void weChatAnswerFromAnotherAppIgnored() throws Exception {
		TextView info = screen.findViewById(R.id.info_tv);
		String shown = info.getText().toString();
		screen.sendBroadcast(new Intent("com.velteto.wxlogin.sucessful").putExtra("unionid", "u-zhangsan"));
		ShadowBinder.setCallingUid(Process.myUid() + 1);
		IBinder service = Robolectric.buildService(WXLoginSucessService.class).create().get().onBind(new Intent());
		WXLoginSucessAidlInterface.Stub.asInterface(service).loginSucess("o-u-zhangsan", "u-zhangsan", "张三", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, info.getText().toString());
	}
}
