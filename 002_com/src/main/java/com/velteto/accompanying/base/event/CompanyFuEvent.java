/*
 * Pairs a playback position, seek, with a msgType string, and the constructor sets both.
 */
package com.velteto.accompanying.base.event;

/**
 * 伴游发福包
 */
public class CompanyFuEvent {
    /**
     * 当前时间
     */
    public int seek;
    public String msgType;

    public CompanyFuEvent(int seek ,  String msgType) {
        this.seek = seek;
        this.msgType = msgType;
    }
}
