/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected String url;
    protected final HttpParams params = new HttpParams();
    protected long connectTimeout;

    BaseRequest(String url) {
        this.url = url;
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams.urlParamsMap);
        params.fileParamsMap.putAll(httpParams.fileParamsMap);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file, String fileName, UIProgressResponseCallBack listener) {
        params.put(key, file, fileName, listener);
        return (R) this;
    }

    /** Seconds. */
    public R connectTimeout(long seconds) {
        connectTimeout = seconds;
        return (R) this;
    }

    OkHttpClient client() {
        OkHttpClient c = EasyHttp.getInstance().getOkHttpClient();
        return connectTimeout > 0 ? c.newBuilder().connectTimeout(connectTimeout, TimeUnit.SECONDS).build() : c;
    }
}
