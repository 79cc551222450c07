/*
 * Flat reply holding tr_id, user_card_id, and QRAuthCode as a plain string.
 */
package com.velteto.paysdk.model;

public class ResultData {
    public String tr_id;
    public String QRAuthCode;
    public String qr_code;
    public String user_card_id;
}
