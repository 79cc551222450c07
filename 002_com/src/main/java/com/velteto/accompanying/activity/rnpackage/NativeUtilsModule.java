/*
 * Lets React Native code keep the screen awake, or release it, by toggling FLAG_KEEP_SCREEN_ON on
 * the window of whichever activity is current at call time. Both calls do nothing when there is no
 * current activity or window, and the flag change is posted to that activity's UI thread. Also
 * exposes an APP_ENV constant fixed to "release".
 */
package com.velteto.accompanying.activity.rnpackage;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他常用工具类
 */
public class NativeUtilsModule extends ReactContextBaseJavaModule {

    public static final String REACTCLASSNAME = "NativeUtils";
    private ReactContext reactContext;

    public NativeUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("APP_ENV", "release");
        return constants;
    }

    /**
     * The flag sits on that one window. It lasts until removeKeepScreenOn runs while the same
     * activity is current, or until the window goes away. Calling remove while another activity is
     * current leaves the first activity's flag set.
     */
    @ReactMethod
    public void keepScreenOn() {
        // 获取当前 Activity
        Activity currentActivity = reactContext.getCurrentActivity();
        if (currentActivity != null) {
            // 确保在 UI 线程中执行
            Window window = currentActivity.getWindow();
            if (window != null) {
                currentActivity.runOnUiThread(() -> window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }
    }

    @ReactMethod
    public void removeKeepScreenOn() {
        // 获取当前 Activity
        Activity currentActivity = reactContext.getCurrentActivity();
        if (currentActivity != null) {
            // 确保在 UI 线程中执行
            Window window = currentActivity.getWindow();
            if (window != null) {
                currentActivity.runOnUiThread(() -> window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }
    }


    @Override
    public String getName() {
        // JS finds this module as "NativeUtils".
        return REACTCLASSNAME;
    }
}
