/*
 * Base RxJava observer for network calls, leaving onNext to subclasses. onSubscribe and onComplete
 * only log. onError builds a message by failure type: an IOException shows a short toast using the
 * stored context, an HttpException takes the response status message, and anything else takes the
 * exception message or a fallback. Every message is only logged and is never passed on to a
 * callback.
 */
package com.velteto.accompanying.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velteto.accompanying.base.utils.LogS;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 网络数据请求统一回调
 */

public abstract class NetSubscribe<T> implements Observer<T> {

    private final Context mContext;

    public NetSubscribe(Context context) {
        mContext = context;
    }


    @Override
    public void onSubscribe(Disposable d) {
        Log.e("NetSubscribe", "onSubscribe  d=" + d);

    }

    @Override
    public void onComplete() {
        Log.e("NetSubscribe", "onComplete");

    }

    @Override
    public void onError(Throwable e) {
        String errorMsg;
        if (e instanceof IOException) {
            errorMsg = "网络异常";
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        } else if (e instanceof HttpException) {
            // Takes the reason phrase of the HTTP status line, for example "Not Found" for a 404,
            // not the response body.
            errorMsg = ((HttpException) e).response().message();

        } else {
            if (!TextUtils.isEmpty(e.getMessage())) {
                errorMsg = e.getMessage();
            } else {
                errorMsg = "unknown error";
            }
        }
        LogS.i("Net==-  NetSubscribeerrorMsg=" + errorMsg);
    }
}
