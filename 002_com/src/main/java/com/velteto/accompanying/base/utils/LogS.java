package com.velteto.accompanying.base.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogS {

    private static final String TAG = "LogS";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
