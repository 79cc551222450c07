/*
 * Records a live_id and an inout_type. The constructor takes live_id first and inout_type second,
 * the reverse of the field order.
 */
package com.velteto.accompanying.base.event;

/**
 * 主播进入退出房间
 */
public class LiveInOutEvent {
    /**
     * 进入退出类型（1为进入，0为退出）
     */
    public int inout_type;

    /**
     * 主播id
     */
    public int live_id;

    public LiveInOutEvent(int live_id, int inout_type) {
        this.live_id = live_id;
        this.inout_type = inout_type;
    }
}
