/*
 * Event carrying a numeric code and a message, both set once.
 */
package com.velteto.paysdk.model;

public class PayEvent {
    public int code;
    public String message;

    public PayEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }


}
