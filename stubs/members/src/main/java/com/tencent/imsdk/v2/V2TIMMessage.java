/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2), whose served edition loads a native library;
 * 002_com's LiveRoomIMService and live fragments call it. Written from those callers.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    String msgID;
    String sender;
    String groupID;
    String text;
    byte[] customData;
    long timestamp;

    public String getMsgID() { return msgID; }
    public String getSender() { return sender; }
    public String getGroupID() { return groupID; }
    public long getTimestamp() { return timestamp; }
    /** The text of a text message, null for a custom one. */
    public String getText() { return text; }
    /** The bytes of a custom message, null for a text one. */
    public byte[] getCustomData() { return customData; }
}
