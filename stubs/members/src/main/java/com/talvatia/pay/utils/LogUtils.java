/*
 * Stand-in for com.talvatia.pay.utils.LogUtils of the FUPay SDK, whose classes are not in the repo and
 * which no registry serves; written from its checked-in callers (RSAUtils, HttpManager). Logs to logcat.
 */
package com.talvatia.pay.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "FUPay";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
