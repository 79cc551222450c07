/*
 * An order result holding the order number, an int status, a float total, the payment type, URLs
 * and a message.
 */
package com.velteto.accompanying.base.model.bean;

public class PointOrderInfo {

    public String order_no;
    public int status;
    public float total_amount;
    public String pay_type;
    public String back_url;
    public String api_address;
    public String op_id;
    public String message;
}
