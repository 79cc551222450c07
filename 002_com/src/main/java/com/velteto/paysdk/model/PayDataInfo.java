/*
 * Serializable bag of the inputs for one payment, from amount and order number to keys, colours
 * and return URL. Boxed Float and Integer fields stay null when unset.
 */
package com.velteto.paysdk.model;

import java.io.Serializable;

public class PayDataInfo implements Serializable {
    public Float pay_amount;
    public String order_no;
    public String signKey;
    public String privateKey;
    public String userId;
    public String user_oa;
    public String user_type;
    public String sysid;
    public String deep_color;
    public String shallow_color;
    public String pay_source;
    public String back_url;
    public String source;
    public String extra_flag;
    public String ch_way;
    public String wxAppId;
    public Integer flag;
}
