/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2.V2TIMManager), whose served edition loads a
 * native library; 002_com's LiveRoomIMService calls it. Written from that caller.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM client. The IM service it talks to is {@link V2TIMCloud} in this process: logins, groups and
 * messages are kept there, a group message reaches every other member's listeners, and every callback
 * comes on the main thread as the SDK's do.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static V2TIMManager instance;

    final Handler main = new Handler(Looper.getMainLooper());
    final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final V2TIMSignalingManager signaling = new V2TIMSignalingManager(this);
    private boolean initialized;
    String loginUser;

    V2TIMManager() { }

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) instance = new V2TIMManager();
        return instance;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return getInstance().signaling;
    }

    /** This client's signaling (for clients other than the app's own). */
    public V2TIMSignalingManager signaling() {
        return signaling;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        main.post(() -> {
            if (listener == null) return;
            listener.onConnecting();
            listener.onConnectSuccess();
        });
        return true;
    }

    public void unInitSDK() {
        initialized = false;
        if (loginUser != null) V2TIMCloud.logout(this);
        loginUser = null;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int code = !initialized ? 6013 : (userID == null || userID.isEmpty() ? 6017 : V2TIMCloud.login(this, userID, userSig));
        if (code == 0) loginUser = userID;
        answer(callback, code, code == 70001 ? "userSig expired" : "login failed");
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code = loginUser == null ? 6014 : V2TIMCloud.join(this, groupID);
        answer(callback, code, "join group failed");
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code = loginUser == null ? 6014 : V2TIMCloud.quit(this, groupID);
        answer(callback, code, "quit group failed");
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, text, null, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, null, customData, callback);
    }

    private String send(String groupID, String text, byte[] data, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = UUID.randomUUID().toString();
        msg.sender = loginUser;
        msg.groupID = groupID;
        msg.text = text;
        msg.customData = data;
        msg.timestamp = System.currentTimeMillis() / 1000;
        int code = loginUser == null ? 6014 : V2TIMCloud.post(this, msg);
        main.post(() -> {
            if (callback == null) return;
            if (code == 0) callback.onSuccess(msg);
            else callback.onError(code, "send failed");
        });
        return msg.msgID;
    }

    /** Delivers a group message from the IM service to this client's listeners. */
    void receive(V2TIMMessage msg) {
        V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
        sender.userID = msg.sender;
        sender.nickName = msg.sender;
        main.post(() -> {
            for (V2TIMSimpleMsgListener l : msgListeners) {
                if (msg.customData != null) l.onRecvGroupCustomMessage(msg.msgID, msg.groupID, sender, msg.customData);
                else l.onRecvGroupTextMessage(msg.msgID, msg.groupID, sender, msg.text);
            }
        });
    }

    void answer(V2TIMCallback callback, int code, String desc) {
        main.post(() -> {
            if (callback == null) return;
            if (code == 0) callback.onSuccess();
            else callback.onError(code, desc);
        });
    }

}
