/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.NIMClient): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMClient {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) return (T) new AuthService();
        if (service == ChatRoomService.class) return (T) new ChatRoomService();
        if (service == ChatRoomServiceObserver.class) return (T) new ChatRoomServiceObserver();
        if (service == MsgService.class) return (T) new MsgService();
        if (service == UserService.class) return (T) new UserService();
        throw new IllegalArgumentException("no service " + service);
    }
}
