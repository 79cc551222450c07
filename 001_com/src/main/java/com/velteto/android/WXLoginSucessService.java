package com.velteto.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.velteto.accompanying.activity.WXLoginSucessAidlInterface;

/**
 * 微信登录成功后，发送广播
 */

public class WXLoginSucessService extends Service {

    private final WXLoginSucessAidlInterface.Stub iBinder = new WXLoginSucessAidlInterface.Stub() {
        @Override
        public void loginSucess(String openid, String unionid, String nickname, String headimgurl) throws RemoteException {
            Intent intent = new Intent();
            intent.setAction("com.velteto.wxlogin.sucessful");
            intent.setPackage(WXLoginSucessService.this.getPackageName());
            intent.putExtra("openid",openid);
            intent.putExtra("unionid",unionid);
            intent.putExtra("nickname",nickname);
            intent.putExtra("headimgurl",headimgurl);
            WXLoginSucessService.this.sendBroadcast(intent);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }
}
