/*
 * Stand-in for RxEasyHttp (com.zhouyou.http), which no registry serves: the members the older H5 shell calls,
 * handing the real HTTP on to OkHttp 3 and Retrofit 2 (RxJava 2); callbacks come back on the main thread.
 */
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
