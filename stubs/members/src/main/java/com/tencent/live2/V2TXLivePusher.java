/*
 * Stand-in for Tencent's live2 V2TXLivePusher (com.tencent.live2); 002_com's LivePushFragment calls
 * these members. Written from that caller.
 */
package com.tencent.live2;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int startCamera(boolean frontCamera);

    int startMicrophone();

    int stopCamera();

    int stopMicrophone();

    int startPush(String url);

    int stopPush();

    TXAudioEffectManager getAudioEffectManager();

    TXBeautyManager getBeautyManager();
}
