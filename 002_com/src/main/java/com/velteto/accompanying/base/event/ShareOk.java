/*
 * Pairs an int code with a String data, and the constructor sets both.
 */
package com.velteto.accompanying.base.event;

public class ShareOk {

    public int code;
    public String data;

    public ShareOk(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
