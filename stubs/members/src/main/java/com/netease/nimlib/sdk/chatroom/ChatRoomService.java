/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.chatroom.ChatRoomService): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomService {
    /** Enters a room that exists (404 when it doesn't, 1000 when nobody is signed in); tells the status observers. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        ChatRoomInfo info = NimCloud.rooms.get(data.getRoomId());
        int code = NimCloud.account == null ? 1000 : info == null ? 404 : 0;
        if (code == 0) {
            if (!NimCloud.entered.contains(data.getRoomId())) NimCloud.entered.add(data.getRoomId());
            info.setOnlineUserCount(NimCloud.entered.size());
            ChatRoomStatusChangeData status = new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED);
            NimCloud.post(() -> {
                for (Observer<ChatRoomStatusChangeData> o : new ArrayList<>(NimCloud.statusObservers)) o.onEvent(status);
            });
        }
        return NimCloud.answer(code == 0 ? new EnterChatRoomResultData(data.getRoomId(), info,
                new ChatRoomMember(NimCloud.account, data.getNick())) : null, code);
    }

    public int getEnterErrorCode(String roomId) {
        return NimCloud.rooms.containsKey(roomId) ? 0 : 404;
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ChatRoomInfo info = NimCloud.rooms.get(roomId);
        return NimCloud.answer(info, info == null ? 404 : 0);
    }

    public void exitChatRoom(String roomId) {
        NimCloud.entered.remove(roomId);
    }

    /** Stores the message in the room's history; only a room one has entered takes it (else 13002). */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        boolean in = NimCloud.entered.contains(message.getSessionId());
        if (in) NimCloud.history(message.getSessionId()).add(message);
        return NimCloud.answer(null, in ? 0 : 13002);
    }

    /** Up to limit messages older (QUERY_OLD) or newer than time (0: from now), newest first for QUERY_OLD. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long time, int limit, QueryDirectionEnum direction) {
        List<ChatRoomMessage> all = new ArrayList<>(NimCloud.history(roomId));
        List<ChatRoomMessage> out = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                if (time == 0 || all.get(i).getTime() < time) out.add(all.get(i));
            }
        } else {
            for (ChatRoomMessage m : all) {
                if (out.size() < limit && m.getTime() > time) out.add(m);
            }
        }
        return NimCloud.answer(out, NimCloud.rooms.containsKey(roomId) ? 0 : 404);
    }
}
