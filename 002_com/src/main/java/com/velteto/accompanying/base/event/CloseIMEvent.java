/*
 * Message object with one flag, unInitIMSDK, set by the constructor.
 */
package com.velteto.accompanying.base.event;

public class CloseIMEvent {

    public boolean unInitIMSDK;

    public CloseIMEvent(boolean unInitIMSDK) {
        this.unInitIMSDK = unInitIMSDK;
    }
}
