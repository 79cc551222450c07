package com.velteto.accompanying.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.velteto.accompanying.activity.rnpackage.NativeBridgeManagerModule;
import com.velteto.accompanying.base.activity.ReactBaseActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.event.NotificationEvent;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.utils.CheckTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：React Native 宿主。Splash 带推送数据 "data" 打开它，数据作为启动参数交给 JS
 */
public class MainActivity extends ReactBaseActivity {

    @Override
    protected String getMainComponentName() {
        return "VeltetoAccompanying";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putString("data", getIntent().getStringExtra("data"));
                return bundle;
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String data = intent.getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            BaseApplication.pushInfoStr = data;
            callRn(data);
        }
    }

    //通知栏点击（应用已在前台）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        callRn(event.data);
    }

    //原生页面（测肤、直播）的结果交给 RN
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinRNEvent(SkinRNEvent event) {
        callRn(CheckTextUtil.getGson().toJson(event));
    }

    private void callRn(String message) {
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            NativeBridgeManagerModule bridge = reactContext.getNativeModule(NativeBridgeManagerModule.class);
            if (bridge != null) {
                bridge.nativeCallRn(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
