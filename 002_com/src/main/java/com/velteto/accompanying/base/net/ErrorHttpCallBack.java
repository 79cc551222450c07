/*
 * Receives the code and message that RetrofitManager finds in a failing logged response.
 */
package com.velteto.accompanying.base.net;

/**
 * 网络请求错误返回
 */
public interface ErrorHttpCallBack {
    void errorCallback(int code, String errorMsg);
}
