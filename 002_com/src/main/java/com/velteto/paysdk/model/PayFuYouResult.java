/*
 * Pairs a PayFuYouInfo, held under QRAuthCode, with a tr_id string.
 */
package com.velteto.paysdk.model;

public class PayFuYouResult {
    public PayFuYouInfo QRAuthCode;
    public String tr_id;
}
