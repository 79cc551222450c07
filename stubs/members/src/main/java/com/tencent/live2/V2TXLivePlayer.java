/*
 * Stand-in for Tencent's live2 V2TXLivePlayer (com.tencent.live2); 002_com's LiveViewFragment calls
 * these members. Written from that caller.
 */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int setCacheParams(float minTime, float maxTime);

    int startLivePlay(String url);

    int stopPlay();

    int isPlaying();

    int pauseVideo();

    int pauseAudio();

    int resumeVideo();

    int resumeAudio();
}
