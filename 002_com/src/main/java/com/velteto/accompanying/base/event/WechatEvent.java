/*
 * Pairs an int result code with a String data, and the constructor sets both.
 */
package com.velteto.accompanying.base.event;

public class WechatEvent {

    // 值为0是成功，否则是失败
    public int code;
    public String data;

    public WechatEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
