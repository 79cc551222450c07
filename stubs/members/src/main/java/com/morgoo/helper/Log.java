/*
 * Stand-in for DroidPlugin's com.morgoo.helper.Log (DroidPlugin is served by no registry): formatted logging
 * handed on to android.util.Log.
 */
package com.morgoo.helper;

public class Log {
    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
