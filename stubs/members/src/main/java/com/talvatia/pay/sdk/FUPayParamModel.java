/*
 * Stand-in for com.talvatia.pay.sdk.FUPayParamModel of the FUPay SDK (not served by any registry): the
 * order fields the cashier fills in.
 */
package com.talvatia.pay.sdk;

public class FUPayParamModel {
    public String mchntCd;
    public String orderDate;
    public long orderAmt;
    public String orderId;
    public String pageNotifyUrl;
    public String backNotifyUrl;
    public String goodsName;
    public String goodsDetail;
    public String orderTmStart;
    public String orderTmEnd;
    public String appScheme;
    public String order_token;
}
