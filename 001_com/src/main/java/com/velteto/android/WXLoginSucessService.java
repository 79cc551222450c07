/*
 * Bound service whose AIDL loginSucess call repackages the given openid, unionid, nickname and
 * headimgurl as an in-app broadcast sent through LocalBroadcastManager.
 */
package com.velteto.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.velteto.accompanying.activity.WXLoginSucessAidlInterface;

/**
 * 微信登录成功后（仅接受会员应用的调用），发送应用内广播
 */

public class WXLoginSucessService extends Service {

    private final WXLoginSucessAidlInterface.Stub iBinder = new WXLoginSucessAidlInterface.Stub() {
        @Override
        public void loginSucess(String openid, String unionid, String nickname, String headimgurl) throws RemoteException {
            // Calls from any other process are dropped silently unless they share this app's uid
            // or the package manager reports the named package for the caller's uid.
            if (Binder.getCallingUid() != Process.myUid()
                    && !"com.velteto.accompanying.activity".equals(getPackageManager().getNameForUid(Binder.getCallingUid()))) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.velteto.wxlogin.sucessful");
            intent.setPackage(WXLoginSucessService.this.getPackageName());
            intent.putExtra("openid",openid);
            intent.putExtra("unionid",unionid);
            intent.putExtra("nickname",nickname);
            intent.putExtra("headimgurl",headimgurl);
            // Receivers must register with LocalBroadcastManager for this action to get it; the
            // extras use the parameter names as keys.
            LocalBroadcastManager.getInstance(WXLoginSucessService.this).sendBroadcast(intent);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }
}
