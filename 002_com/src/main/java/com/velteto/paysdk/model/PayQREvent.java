/*
 * Event with a numeric code and a message, both set once.
 */
package com.velteto.paysdk.model;

public class PayQREvent {
    public int code;
    public String message;

    public PayQREvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
