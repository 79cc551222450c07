/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }
}
