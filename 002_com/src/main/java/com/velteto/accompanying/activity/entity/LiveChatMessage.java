/*
 * Wraps a single chat room message reference in its own type.
 */
package com.velteto.accompanying.activity.entity;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 直播弹幕信息对象
 */
public class LiveChatMessage {
    public ChatRoomMessage chatRoomMessage;

    public LiveChatMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }
}
