/*
 * Stand-in for com.talvatia.pay.sdk.FUPayCallBack of the FUPay SDK (not served by any registry).
 */
package com.talvatia.pay.sdk;

public interface FUPayCallBack {
    void payResultCallBack(boolean isSuc, String msg, String code);
}
