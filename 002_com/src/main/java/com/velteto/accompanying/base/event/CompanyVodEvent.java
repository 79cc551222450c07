/*
 * Carries seek, duration and msgType, all set once in the constructor. Nothing here checks that
 * seek stays within duration.
 */
package com.velteto.accompanying.base.event;

/**
 * 伴游实时的时间
 */
public class CompanyVodEvent {
    /**
     * 当前时间
     */
    public int seek;
    public int duration;
    public String msgType;

    public CompanyVodEvent(int seek, int duration, String msgType) {
        this.seek = seek;
        this.duration = duration;
        this.msgType = msgType;
    }
}
