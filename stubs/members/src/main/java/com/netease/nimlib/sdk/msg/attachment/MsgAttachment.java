/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.msg.attachment.MsgAttachment): the registry serves only NIM 3.2.0, which
 * lacks members 002_com's older chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its
 * native libraries. Written from 002_com's callers (com.velteto.accompanying.activity.chat, entity).
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** The attachment of a custom message; toJson gives what is sent (send true) or stored. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
