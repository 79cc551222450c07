/*
 * Base RxJava observer for payment calls that leaves onNext to subclasses and turns any error into
 * a short toast plus a log line. I/O failures and all other non-HTTP errors each get their own
 * fixed message. HTTP errors show the response's status message, or the network fallback when that
 * is empty.
 */
package com.velteto.paysdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velteto.paysdk.utils.PayLogS;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class PayNetSubscribe<T> implements Observer<T> {
    /**
     * Used only for toasts; Toast needs a Looper thread, so errors should be delivered on the main
     * thread.
     */
    private Context mContext;

    public PayNetSubscribe(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof IOException) {
            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
        } else if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            String message = exception.response().message();
            Toast.makeText(mContext, TextUtils.isEmpty(message) ? "网络异常" : message, Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(t.getMessage())) {
                t.getMessage();
            }
            Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
        }
        PayLogS.d("网络异常->" + t.getMessage());
    }
}
