/*
 * Stand-in for Tencent's live2 V2TXLivePlayerImpl (com.tencent.live2.impl), whose served editions are
 * native-only; 002_com's LiveViewFragment creates it. Written from that caller.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Fetches nothing over the network: startLivePlay checks the address as the SDK does (rtmp://, http(s)://,
 * webrtc:// or trtc://, else -2), shows it in the render view and reports connected, then the first frame.
 */
public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private TXCloudVideoView view;
    private String playUrl;
    private boolean paused;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override public void setObserver(V2TXLivePlayerObserver observer) { this.observer = observer; }

    @Override public int setRenderView(TXCloudVideoView view) { this.view = view; return 0; }

    @Override public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) { return 0; }

    @Override public int setCacheParams(float minTime, float maxTime) { return minTime > 0 && minTime <= maxTime ? 0 : -2; }

    @Override public int startLivePlay(String url) {
        if (url == null || !url.matches("(rtmp|https?|webrtc|trtc)://.+")) return -2;
        playUrl = url;
        paused = false;
        if (view != null) view.setShowing(url);
        main.post(() -> {
            if (observer == null || playUrl == null) return;
            observer.onConnected(this, null);
            observer.onVideoPlaying(this, true, null);
        });
        return 0;
    }

    @Override public int stopPlay() {
        playUrl = null;
        if (view != null) view.setShowing(null);
        return 0;
    }

    @Override public int isPlaying() { return playUrl != null && !paused ? 1 : 0; }

    @Override public int pauseVideo() { paused = true; return 0; }

    @Override public int pauseAudio() { paused = true; return 0; }

    @Override public int resumeVideo() { paused = false; return 0; }

    @Override public int resumeAudio() { paused = false; return 0; }
}
