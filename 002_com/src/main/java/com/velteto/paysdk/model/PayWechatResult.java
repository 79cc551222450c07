/*
 * Wraps a PayWechatInfo under QRAuthCode together with tr_id and user_card_id.
 */
package com.velteto.paysdk.model;

import java.io.Serializable;

public class PayWechatResult implements Serializable {
    public PayWechatInfo QRAuthCode;
    public String tr_id;
    public String user_card_id;
}
