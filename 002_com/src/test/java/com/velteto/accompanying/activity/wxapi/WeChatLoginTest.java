package com.velteto.accompanying.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;


import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.activity.WXLoginSucessAidlInterface;
import com.velteto.accompanying.activity.event.WechatLoginEvent;
import com.velteto.accompanying.base.app.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeChat's sign-in answer as WeChat hands it to WXEntryActivity, exchanged at the stand-in WeChat API (seeded user zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final List<WechatLoginEvent> pageLogins = new ArrayList<>();

    public class Page {
        @Subscribe
        public void callJSFun(WechatLoginEvent event) {
            pageLogins.add(event);
        }
    }

    @Before
    public void start() throws Exception {
        MembersServer.start();
    }

    /** The intent WeChat sends to an app's wxapi activity: the answer's own bundle, WeChat's token and checksum. */
    public static Intent fromWeChat(Class<?> activity, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg));
    }

    private static void answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup();
    }

    /** The OA app asked through WXLoginAidlService: its WXLoginSucessService gets the WeChat user. */
    @Test
    public void oaAppGetsTheWeChatUser() throws Exception {
        BaseApplication.bindWechatBySelf = false;
        List<String> got = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(new ComponentName("com.velteto.android.emalltone", "com.velteto.android.WXLoginSucessService")),
                new ComponentName("com.velteto.android.emalltone", "com.velteto.android.WXLoginSucessService"),
                new WXLoginSucessAidlInterface.Stub() {
                    @Override
                    public void loginSucess(String openid, String unionid, String nickname, String headimgurl) {
                        got.addAll(Arrays.asList(openid, unionid, nickname, headimgurl));
                    }
                });
        answer(BaseResp.ErrCode.ERR_OK, "wx-auth-zhangsan");
        MembersServer.waitFor(() -> !got.isEmpty());
        assertEquals(Arrays.asList("o_wx_zhangsan", "u_wx_zhangsan", "张三", "head/9.png"), got);
    }

    /** The H5 page's own login: a cancelled sign-in brings nothing, a confirmed one reaches the page's callJSFun. */
    @Test
    public void h5PageGetsTheLoginOnlyWhenConfirmed() throws Exception {
        Page page = new Page();
        EventBus.getDefault().register(page);
        try {
            BaseApplication.bindWechatBySelf = true;
            answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pageLogins.isEmpty());
            answer(BaseResp.ErrCode.ERR_OK, "wx-auth-zhangsan");
            MembersServer.waitFor(() -> !pageLogins.isEmpty());
            WechatLoginEvent login = pageLogins.get(0);
            assertEquals(Arrays.asList("o_wx_zhangsan", "张三", "head/9.png", "1"),
                    Arrays.asList(login.open_id, login.nick_name, login.header_image, login.sex));
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }
}
