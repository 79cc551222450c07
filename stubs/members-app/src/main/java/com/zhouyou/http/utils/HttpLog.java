/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.utils;

import android.util.Log;

public class HttpLog {
    public static void e(String msg) {
        Log.e("RxEasyHttp", msg);
    }

    public static void i(String msg) {
        Log.i("RxEasyHttp", msg);
    }
}
