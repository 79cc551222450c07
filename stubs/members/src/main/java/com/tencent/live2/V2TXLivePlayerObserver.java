/*
 * Stand-in for Tencent's live2 V2TXLivePlayerObserver (com.tencent.live2); 002_com's LiveViewFragment
 * overrides these callbacks. Written from that caller.
 */
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) { }

    public void onConnected(V2TXLivePlayer player, Bundle extraInfo) { }

    public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) { }

    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) { }

    public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) { }
}
