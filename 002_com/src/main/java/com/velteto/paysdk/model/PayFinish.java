/*
 * Completion event holding a code, a message and the payment source given as pay_source.
 */
package com.velteto.paysdk.model;

public class PayFinish {
    public int code;
    public String source;
    public String message;

    public PayFinish(int code, String pay_source, String message) {
        this.code = code;
        this.source = pay_source;
        this.message = message;
    }
}
