/*
 * Stand-in for Tencent LiteAV's TXLivePlayConfig (com.tencent.rtmp); 002_com's LiveViewFragment sets
 * its cache times. Written from that caller.
 */
package com.tencent.rtmp;

/** The player's cache settings (seconds); the stand-in player keeps no cache, so they are only held. */
public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime;
    private float minAutoAdjustCacheTime = 1;
    private float maxAutoAdjustCacheTime = 5;

    public void setAutoAdjustCacheTime(boolean on) { autoAdjustCacheTime = on; }

    public void setMinAutoAdjustCacheTime(float secs) { minAutoAdjustCacheTime = secs; }

    public void setMaxAutoAdjustCacheTime(float secs) { maxAutoAdjustCacheTime = secs; }
}
