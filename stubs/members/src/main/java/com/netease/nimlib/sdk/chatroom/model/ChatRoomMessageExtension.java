/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension): the registry serves only NIM 3.2.0, which
 * lacks members 002_com's older chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its
 * native libraries. Written from 002_com's callers (com.velteto.accompanying.activity.chat, entity).
 */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** Sender details a chat-room message carries. */
public interface ChatRoomMessageExtension extends Serializable {
    String getSenderNick();

    String getSenderAvatar();
}
