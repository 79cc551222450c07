/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {

    /** A text message from the signed-in account. */
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new Message(roomId, MsgTypeEnum.text, text, null, NimCloud.account, null, null);
    }

    /** A message of any kind from any sender, as the room delivers it. */
    public static ChatRoomMessage createMessage(String roomId, MsgTypeEnum type, String content, MsgAttachment attachment,
                                                String fromAccount, String fromNick, String fromAvatar) {
        return new Message(roomId, type, content, attachment, fromAccount, fromNick, fromAvatar);
    }

    static final class Message implements ChatRoomMessage, ChatRoomMessageExtension {
        private final String roomId;
        private final MsgTypeEnum type;
        private final String content;
        private final MsgAttachment attachment;
        private final String fromAccount;
        private final String fromNick;
        private final String fromAvatar;
        private final long time = System.currentTimeMillis();

        Message(String roomId, MsgTypeEnum type, String content, MsgAttachment attachment, String fromAccount, String fromNick, String fromAvatar) {
            this.roomId = roomId;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
            this.fromAccount = fromAccount;
            this.fromNick = fromNick;
            this.fromAvatar = fromAvatar;
        }

        @Override
        public String getSessionId() {
            return roomId;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            return fromNick == null && fromAvatar == null ? null : this;
        }

        @Override
        public String getSenderNick() {
            return fromNick;
        }

        @Override
        public String getSenderAvatar() {
            return fromAvatar;
        }
    }
}
