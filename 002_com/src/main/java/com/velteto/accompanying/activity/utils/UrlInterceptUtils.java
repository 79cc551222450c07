package com.velteto.accompanying.activity.utils;

import android.net.Uri;

/**
 * H5 页面里允许加载的地址：http(s)、本地资源与 data/blob，其它（如运营商注入的 scheme）拦下
 */
public class UrlInterceptUtils {

    public static boolean validUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("data") || scheme.equals("blob"));
    }
}
