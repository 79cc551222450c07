/*
 * Serializable set of strings, from app id to signature, for a WeChat payment call.
 */
package com.velteto.paysdk.model;

import java.io.Serializable;

public class PayWechatInfo implements Serializable {
    public String appId;
    public String partnerid;
    public String packageValue;
    public String prepay_id;
    public String timestamp;
    public String noncestr;
    public String signature;
}
