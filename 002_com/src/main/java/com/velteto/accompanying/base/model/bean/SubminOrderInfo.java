/*
 * Payment submission fields: order number, app and key strings, payer identifiers, a float
 * pay_amount, two colors and a return URL. All fields are public and there is no behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class SubminOrderInfo {

    public String order_no;
    public String wxAppId;
    public String privateKey;
    public String signKey;
    public String openid;
    public String pay_source;
    public String ch_way;
    public float pay_amount;
    public String goods_name;
    public String sysid;
    public String source;
    public String user_id;
    public String user_oa;
    public String user_type;
    public String extra_flag;
    public String deep_color;
    public String shallow_color;

    public String back_url;
    public String ali_user_id;
}
