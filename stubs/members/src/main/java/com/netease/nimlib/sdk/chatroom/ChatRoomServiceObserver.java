/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        if (register) NimCloud.statusObservers.add(observer);
        else NimCloud.statusObservers.remove(observer);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        if (register) NimCloud.kickObservers.add(observer);
        else NimCloud.kickObservers.remove(observer);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) NimCloud.receivers.add(observer);
        else NimCloud.receivers.remove(observer);
    }
}
