package com.velteto.accompanying.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.Gson;

/**
 * 文本、点击、版本号等检查工具
 */
public class CheckTextUtil {

    private static final Gson gson = new Gson();
    private static long lastClickTime;
    private static long lastYiClickTime;

    public static Gson getGson() {
        return gson;
    }

    //500毫秒内重复点击
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    //1秒内重复点击
    public static synchronized boolean isFastDoubleYiClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastYiClickTime < 1000;
        lastYiClickTime = time;
        return fast;
    }

    /**
     * 版本号逐段比较，newVersion 比 currentVersion 新时需要更新，如 7.57.0 > 7.56.150
     */
    public static boolean isNeedUpDateAPK(String newVersion, String currentVersion) {
        if (newVersion == null || currentVersion == null) {
            return false;
        }
        String[] news = newVersion.trim().split("\\.");
        String[] currs = currentVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(news.length, currs.length); i++) {
            int n = i < news.length ? toInt(news[i]) : 0;
            int c = i < currs.length ? toInt(currs[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
