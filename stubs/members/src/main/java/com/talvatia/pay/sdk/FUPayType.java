/*
 * Stand-in for com.talvatia.pay.sdk.FUPayType of the FUPay SDK (not served by any registry); written from
 * the cashier's calls (BasePayWayFragment).
 */
package com.talvatia.pay.sdk;

public enum FUPayType {
    WX_MINI_PROGRAM, ALIPAYJL
}
