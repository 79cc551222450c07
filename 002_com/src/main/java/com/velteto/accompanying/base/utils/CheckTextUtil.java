package com.velteto.accompanying.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.model.livebean.LiveChatBean;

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

    //直播间文本消息（IM自定义消息内容）
    public static String sendTxtMsg(String message, String color) {
        LiveChatBean.CustomInfo info = new LiveChatBean.CustomInfo();
        info.type = "TXT";
        info.msg = message;
        info.color = color;
        info.user_name = SPUtils.get().getString(AppConfig.USERNAME);
        info.header_image = SPUtils.get().getString(AppConfig.HEADER_IMAGE);
        info.im_account = SPUtils.get().getString("im_account");
        return gson.toJson(info);
    }

    //观看人数：过万显示为“x.x万”
    public static String getWatchNun(int num) {
        if (num < 10000) return String.valueOf(num);
        return String.format(java.util.Locale.CHINA, "%.1f万", num / 10000f);
    }

    //主播名称：过长时截断
    public static String setAvatarStr(String name) {
        if (name == null) return "";
        return name.length() > 8 ? name.substring(0, 8) + "…" : name;
    }

    //滚动公告: 从屏幕右侧移到左侧, 循环
    public static void setRollAnimationOne(TextView textView, String content, Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float textWidth = textView.getPaint().measureText(content == null ? "" : content);
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, width, -textWidth);
        animator.setDuration((long) ((width + textWidth) * 10));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
