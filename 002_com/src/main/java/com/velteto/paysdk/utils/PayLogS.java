package com.velteto.paysdk.utils;

import android.util.Log;

/**
 * 支付日志输出
 */
public class PayLogS {

    private static final String TAG = "PayLogS";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
