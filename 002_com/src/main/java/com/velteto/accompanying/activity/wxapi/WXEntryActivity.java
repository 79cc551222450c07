package com.velteto.accompanying.activity.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velteto.accompanying.activity.WXLoginSucessAidlInterface;
import com.velteto.accompanying.activity.entity.Token;
import com.velteto.accompanying.activity.event.WechatLoginEvent;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.paysdk.model.PayEvent;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信授权登录回调：用授权 code 换 openid 与用户信息后交给发起方
 * 收银台（state wechat_velteto_pay）：PayEvent 101（openid）
 * H5 页面（bindWechatBySelf）：WechatLoginEvent
 * OA 应用（经 WXLoginAidlService 发起）：OA 应用的 WXLoginSucessService.loginSucess
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final SendAuth.Resp auth = (SendAuth.Resp) resp;
            final boolean bySelf = BaseApplication.bindWechatBySelf;
            BaseApplication.bindWechatBySelf = false;
            final Context context = getApplicationContext();
            new Thread(() -> login(context, auth.code, auth.state, bySelf)).start();
        }
        finish();
    }

    private static void login(Context context, String code, String state, boolean bySelf) {
        try {
            OkHttpClient client = new OkHttpClient();
            Token token = new Gson().fromJson(get(client, Constants.WX_API + "sns/oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code"), Token.class);
            if (token == null || token.openid == null) {
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            if ("wechat_velteto_pay".equals(state)) {
                main.post(() -> EventBus.getDefault().post(new PayEvent(101, token.openid)));
                return;
            }
            JsonObject user = JsonParser.parseString(get(client, Constants.WX_API + "sns/userinfo?access_token="
                    + token.access_token + "&openid=" + token.openid)).getAsJsonObject();
            if (!user.has("openid")) {
                return;
            }
            String openid = user.get("openid").getAsString();
            String unionid = user.get("unionid").getAsString();
            String nickname = user.get("nickname").getAsString();
            String headimgurl = user.get("headimgurl").getAsString();
            if (bySelf) {
                WechatLoginEvent event = new WechatLoginEvent();
                event.open_id = openid;
                event.nick_name = nickname;
                event.header_image = headimgurl;
                event.sex = user.get("sex").getAsString();
                main.post(() -> EventBus.getDefault().post(event));
            } else {
                main.post(() -> sendToOa(context, openid, unionid, nickname, headimgurl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String get(OkHttpClient client, String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    private static void sendToOa(Context context, String openid, String unionid, String nickname, String headimgurl) {
        Intent intent = new Intent().setComponent(new ComponentName(Constants.oaPackegName, "com.velteto.android.WXLoginSucessService"));
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    WXLoginSucessAidlInterface.Stub.asInterface(service).loginSucess(openid, unionid, nickname, headimgurl);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
