package com.velteto.accompanying.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.facebook.react.bridge.ReactContext;
import com.velteto.accompanying.activity.ui.MainActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.event.NotificationEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeHostTest {

    @Test
    public void modulesAreCalledAsJsDoesAndNativeEventsReachJs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rn = BaseApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        rn.callFromJS("NativeUtils", "keepScreenOn");
        assertTrue((main.getWindow().getAttributes().flags & keepOn) != 0);
        rn.callFromJS("NativeUtils", "removeKeepScreenOn");
        assertEquals(0, main.getWindow().getAttributes().flags & keepOn);

        EventBus.getDefault().post(new NotificationEvent("{\"type\":\"2\"}"));
        rn.callFromJS("NativeSpeechRecognizer", "initSdk");
        rn.callFromJS("NativeSpeechRecognizer", "startSpeaking", "你好");
        assertArrayEquals(new Object[]{"NativeBridgeManager", "{\"type\":\"2\"}"}, rn.emittedEvents().get(0));
        assertEquals("speechRecognizerListener", rn.emittedEvents().get(1)[0]);
        assertTrue(((String) rn.emittedEvents().get(3)[1]).contains("\"code\":14"));   // 播放完毕
    }
}
