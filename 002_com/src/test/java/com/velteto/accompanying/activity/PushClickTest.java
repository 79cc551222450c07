package com.velteto.accompanying.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.velteto.accompanying.activity.ui.MainActivity;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void notificationClickOpensTheAppWithItsPayload() throws Exception {
        MembersServer.start().data().getAsJsonObject("members").getAsJsonArray("versions").remove(2);
        SPUtils.get().put(AppConfig.SHOWPRI, true);
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setExtra(Collections.singletonMap("data", "{\"type\":\"live\",\"live_id\":7}"));

        app.sendBroadcast(PushMessageReceiver.newIntent(app, PushMessageReceiver.TYPE_CLICKED, message));
        MembersServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        MembersServer.waitFor(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("{\"type\":\"live\",\"live_id\":7}", BaseApplication.pushInfoStr);
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup content = mainActivity.findViewById(android.R.id.content);
        Bundle props = ((ReactRootView) content.getChildAt(0)).getAppProperties();
        assertEquals("{\"type\":\"live\",\"live_id\":7}", props.getString("data"));
    }
}
