/*
 * Stand-in for Tencent TRTC's TRTCCloudListener (com.tencent.trtc); 002_com's live fragments override
 * these callbacks. Written from those callers.
 */
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) { }
    public void onEnterRoom(long result) { }
    public void onExitRoom(int reason) { }
    public void onRemoteUserEnterRoom(String userId) { }
    public void onRemoteUserLeaveRoom(String userId, int reason) { }
    public void onUserVideoAvailable(String userId, boolean available) { }
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) { }
    public void onSendFirstLocalVideoFrame(int streamType) { }
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) { }
    public void onDisConnectOtherRoom(int errCode, String errMsg) { }
    public void onSetMixTranscodingConfig(int errCode, String errMsg) { }
}
