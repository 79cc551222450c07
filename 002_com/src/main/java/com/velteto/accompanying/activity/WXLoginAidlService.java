/*
 * Bound service that lets other components ask for a WeChat login: onCreate builds and registers
 * the WeChat API client, and onBind hands out a binder whose doLogin sends an authorization
 * request through that client, so onCreate must run before any doLogin call.
 */
package com.velteto.accompanying.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.Nullable;

import com.morgoo.helper.Log;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginAidlService extends Service {

    private IWXAPI api;
    // Remote callers trigger a WeChat authorization request through this binder
    private final WXLoginAidlInterface.Stub iBinder = new WXLoginAidlInterface.Stub() {
        @Override
        public void doLogin() throws RemoteException {
            Log.i("wxlogin", "recive bind microchat message");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The same app id is passed to both creation and registration; api stays null until this
        // runs, which doLogin depends on.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.iBinder;
    }
}
