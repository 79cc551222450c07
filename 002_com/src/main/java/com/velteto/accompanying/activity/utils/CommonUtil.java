package com.velteto.accompanying.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版通用工具：网络状态、设备信息、提示
 */
public class CommonUtil {

    /**
     * @return -1 无网络，否则为网络类型（ConnectivityManager.TYPE_MOBILE 0、TYPE_WIFI 1 ...）
     */
    public static int checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static Map<String, String> getDriveInfoMap(Context context) {
        Map<String, String> info = new HashMap<>();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.put("driverId", id == null ? "" : id);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("version", Build.VERSION.RELEASE);
        return info;
    }

    public static String getDriveInfo(Context context) {
        return new Gson().toJson(getDriveInfoMap(context));
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
