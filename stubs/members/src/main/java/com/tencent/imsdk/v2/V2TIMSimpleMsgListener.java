/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2), whose served edition loads a native library;
 * 002_com's LiveRoomIMService and live fragments call it. Written from those callers.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, String sender, String text) { }

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) { }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) { }
}
