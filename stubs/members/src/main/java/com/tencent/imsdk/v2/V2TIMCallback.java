/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2), whose served edition loads a native library;
 * 002_com's LiveRoomIMService and live fragments call it. Written from those callers.
 */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
