/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.NimCloud): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chat rooms, the signed-in account and the observers; answers come on the main thread, as NIM's do. */
public final class NimCloud {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static volatile String account;
    public static final Map<String, Object> userInfo = new ConcurrentHashMap<>();
    public static final Map<String, ChatRoomInfo> rooms = new ConcurrentHashMap<>();
    public static final Map<String, List<ChatRoomMessage>> history = new ConcurrentHashMap<>();
    public static final List<String> entered = Collections.synchronizedList(new ArrayList<>());
    public static final List<Observer<List<ChatRoomMessage>>> receivers = Collections.synchronizedList(new ArrayList<>());
    public static final List<Observer<ChatRoomStatusChangeData>> statusObservers = Collections.synchronizedList(new ArrayList<>());
    public static final List<Observer<ChatRoomKickOutEvent>> kickObservers = Collections.synchronizedList(new ArrayList<>());
    public static volatile MsgAttachmentParser attachmentParser;

    private NimCloud() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static List<ChatRoomMessage> history(String roomId) {
        return history.computeIfAbsent(roomId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A message another member sends to the room: stored and handed to the room's receivers. */
    public static void deliver(ChatRoomMessage message) {
        history(message.getSessionId()).add(message);
        if (!entered.contains(message.getSessionId())) return;
        List<ChatRoomMessage> list = new ArrayList<>();
        list.add(message);
        post(() -> {
            for (Observer<List<ChatRoomMessage>> o : new ArrayList<>(receivers)) o.onEvent(list);
        });
    }

    /** Answers a future on the main thread. */
    public static <T> Future<T> answer(T value, int failCode) {
        return new Future<>(value, failCode);
    }

    public static final class Future<T> implements AbortableFuture<T> {
        private final T value;
        private final int failCode;
        private volatile boolean aborted;

        Future(T value, int failCode) {
            this.value = value;
            this.failCode = failCode;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) return;
            post(() -> {
                if (aborted) return;
                if (failCode == 0) callback.onSuccess(value);
                else callback.onFailed(failCode);
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
