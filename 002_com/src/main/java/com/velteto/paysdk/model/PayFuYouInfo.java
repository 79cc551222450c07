/*
 * String-only record of an order's merchant code, dates, goods, amount, start and end times,
 * notify URLs and token.
 */
package com.velteto.paysdk.model;

public class PayFuYouInfo {
    public String mchntCd;
    public String orderDate;
    public String orderId;
    public String goodsName;
    public String goodsDetail;
    public String orderAmt;
    public String orderTmStart;
    public String orderTmEnd;
    public String pageNotifyUrl;
    public String backNotifyUrl;
    public String order_token;
}
