/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.CustomRequest;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request.Builder b = chain.request().newBuilder();
                synchronized (commonHeaders) {
                    for (java.util.Map.Entry<String, String> e : commonHeaders.headersMap.entrySet()) {
                        if (e.getValue() != null) b.header(e.getKey(), e.getValue());
                    }
                }
                return chain.proceed(b.build());
            })
            .build();

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    public static CustomRequest custom() {
        return new CustomRequest();
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
