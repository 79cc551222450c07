/*
 * Bundles code, data, live_id, a SkinScreenInfo and an origin, all set by one five-argument
 * constructor. Here live_id is a String, unlike the int live_id of LiveInOutEvent.
 */
package com.velteto.accompanying.base.event;

import com.velteto.accompanying.base.model.bean.SkinScreenInfo;

public class SkinRNEvent {

    public int code;
    public String data;
    public String live_id;
    public SkinScreenInfo skinScreenInfo;
    public int origin;

    public SkinRNEvent(int code, String data,  String live_id, SkinScreenInfo skinScreenInfo, int origin) {
        this.code = code;
        this.data = data;
        this.live_id = live_id;
        this.skinScreenInfo = skinScreenInfo;
        this.origin = origin;
    }
}
