/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomKickOutEvent implements Serializable {
    public enum ChatRoomKickOutReason { UNKNOWN, CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, KICK_OUT_BY_CONFLICT_LOGIN, BE_BLACKLISTED }

    private final String roomId;
    private final ChatRoomKickOutReason reason;

    public ChatRoomKickOutEvent(String roomId, ChatRoomKickOutReason reason) {
        this.roomId = roomId;
        this.reason = reason;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }
}
