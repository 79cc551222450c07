/*
 * Stand-in for Tencent's live2 V2TXLivePusherObserver (com.tencent.live2); 002_com's LivePushFragment
 * overrides these callbacks. Written from that caller.
 */
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {
    public void onError(int code, String msg, Bundle extraInfo) { }

    public void onWarning(int code, String msg, Bundle extraInfo) { }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) { }
}
