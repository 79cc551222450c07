/*
 * Stand-in for com.talvatia.pay.sdk.EnvType of the FUPay SDK (not served by any registry); written from
 * the cashier's calls (BasePayWayFragment).
 */
package com.talvatia.pay.sdk;

public enum EnvType {
    PRO, TEST
}
