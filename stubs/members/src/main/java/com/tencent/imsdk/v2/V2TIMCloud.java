/*
 * Stand-in for the Tencent IM service that the IM SDK v2 (com.tencent.imsdk.v2) talks to; not a class
 * of the SDK. 002_com's LiveRoomIMService reaches it through V2TIMManager.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The IM service of this process: who is logged in, who is in which group, every group message
 * posted and every signaling invitation. Another party (a viewer, a second anchor) is another client
 * from {@link #newClient()}.
 */
public final class V2TIMCloud {
    static final Map<String, V2TIMManager> ONLINE = new ConcurrentHashMap<>();
    static final Map<String, Set<V2TIMManager>> GROUPS = new ConcurrentHashMap<>();
    static final List<V2TIMMessage> MESSAGES = new ArrayList<>();
    static final Map<String, V2TIMSignalingManager.Invitation> INVITATIONS = new ConcurrentHashMap<>();

    private V2TIMCloud() { }

    /** A new client of this service, as another user's app would hold. */
    public static V2TIMManager newClient() {
        return new V2TIMManager();
    }

    /** The group messages posted so far (text or custom bytes), oldest first. */
    public static synchronized List<V2TIMMessage> messages(String groupID) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (V2TIMMessage m : MESSAGES) if (m.groupID.equals(groupID)) out.add(m);
        return out;
    }

    /** Members now in a group (their login names). */
    public static List<String> members(String groupID) {
        List<String> out = new ArrayList<>();
        for (V2TIMManager m : GROUPS.getOrDefault(groupID, new CopyOnWriteArraySet<>())) out.add(m.loginUser);
        return out;
    }

    /** Forgets everything (a fresh service). */
    public static synchronized void reset() {
        ONLINE.clear();
        GROUPS.clear();
        MESSAGES.clear();
        INVITATIONS.clear();
    }

    /** A userSig is accepted when it is given; an empty one is an expired signature (70001). */
    static int login(V2TIMManager client, String userID, String userSig) {
        if (userSig == null || userSig.isEmpty()) return 70001;
        V2TIMManager before = ONLINE.put(userID, client);
        if (before != null && before != client) before.loginUser = null;
        return 0;
    }

    static void logout(V2TIMManager client) {
        ONLINE.values().remove(client);
        for (Set<V2TIMManager> g : GROUPS.values()) g.remove(client);
    }

    static int join(V2TIMManager client, String groupID) {
        if (groupID == null || groupID.isEmpty()) return 10015;
        GROUPS.computeIfAbsent(groupID, k -> new CopyOnWriteArraySet<>()).add(client);
        return 0;
    }

    static int quit(V2TIMManager client, String groupID) {
        Set<V2TIMManager> g = GROUPS.get(groupID);
        return g != null && g.remove(client) ? 0 : 10007;
    }

    static int post(V2TIMManager from, V2TIMMessage msg) {
        Set<V2TIMManager> g = GROUPS.get(msg.groupID);
        if (g == null || !g.contains(from)) return 10007;
        synchronized (V2TIMCloud.class) {
            MESSAGES.add(msg);
        }
        for (V2TIMManager m : g) if (m != from) m.receive(msg);
        return 0;
    }
}
