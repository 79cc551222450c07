/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser): the registry serves only NIM 3.2.0, which
 * lacks members 002_com's older chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its
 * native libraries. Written from 002_com's callers (com.velteto.accompanying.activity.chat, entity).
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Turns the JSON of a received custom message into its attachment. */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
