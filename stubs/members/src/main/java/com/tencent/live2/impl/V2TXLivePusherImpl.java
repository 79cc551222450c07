/*
 * Stand-in for Tencent's live2 V2TXLivePusherImpl (com.tencent.live2.impl), whose served editions are
 * native-only; 002_com's LivePushFragment creates it. Written from that caller.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Pushes nothing over the network: startPush checks the address as the SDK does (an rtmp:// or
 * trtc:// URL in the matching mode, else -2), keeps it and reports connecting, then connected.
 */
public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXAudioEffectManager audio = new TXAudioEffectManager();
    private final TXBeautyManager beauty = new TXBeautyManager();
    private V2TXLivePusherObserver observer;
    private TXCloudVideoView view;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam quality;
    private Boolean frontCamera;
    private boolean microphone;
    private String pushUrl;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    /** The address now pushed to, null when not pushing. */
    public String pushUrl() { return pushUrl; }
    public V2TXLiveDef.V2TXLiveVideoEncoderParam quality() { return quality; }
    public Boolean frontCamera() { return frontCamera; }
    public boolean microphone() { return microphone; }

    @Override public void setObserver(V2TXLivePusherObserver observer) { this.observer = observer; }

    @Override public int setRenderView(TXCloudVideoView view) { this.view = view; return 0; }

    @Override public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) { return 0; }

    @Override public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) { quality = param; return 0; }

    @Override public int startCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        if (view != null) view.setShowing("local");
        return 0;
    }

    @Override public int startMicrophone() { microphone = true; return 0; }

    @Override public int stopCamera() {
        frontCamera = null;
        if (view != null) view.setShowing(null);
        return 0;
    }

    @Override public int stopMicrophone() { microphone = false; return 0; }

    @Override public int startPush(String url) {
        String scheme = mode == V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP ? "rtmp://" : "trtc://";
        if (url == null || !url.startsWith(scheme)) return -2;
        pushUrl = url;
        main.post(() -> {
            if (observer == null) return;
            observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "", null);
            observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "", null);
        });
        return 0;
    }

    @Override public int stopPush() {
        if (pushUrl == null) return 0;
        pushUrl = null;
        main.post(() -> {
            if (observer != null)
                observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "", null);
        });
        return 0;
    }

    @Override public TXAudioEffectManager getAudioEffectManager() { return audio; }

    @Override public TXBeautyManager getBeautyManager() { return beauty; }
}
