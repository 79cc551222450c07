/*
 * Stand-in for Tencent IM SDK v2's V2TIMSignalingManager (com.tencent.imsdk.v2); 002_com's
 * LiveRoomIMService sends and answers link-mic and PK invitations through it. Written from that caller.
 */
package com.tencent.imsdk.v2;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Invitations go through {@link V2TIMCloud}: the invitee's listeners hear of them, the inviter's of the answer. */
public class V2TIMSignalingManager {
    static final class Invitation {
        final String id, inviter, invitee;
        final V2TIMManager from;
        boolean answered;

        Invitation(String id, V2TIMManager from, String invitee) {
            this.id = id;
            this.from = from;
            this.inviter = from.loginUser;
            this.invitee = invitee;
        }
    }

    private final V2TIMManager client;
    private final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager(V2TIMManager client) {
        this.client = client;
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                         int timeout, V2TIMCallback callback) {
        if (client.loginUser == null) {
            client.answer(callback, 6014, "not logged in");
            return null;
        }
        V2TIMManager to = invitee == null ? null : V2TIMCloud.ONLINE.get(invitee);
        if (to == null && onlineUserOnly) {
            client.answer(callback, 6017, "invitee offline");
            return null;
        }
        String id = UUID.randomUUID().toString();
        Invitation inv = new Invitation(id, client, invitee);
        V2TIMCloud.INVITATIONS.put(id, inv);
        if (to != null) {
            List<String> list = Collections.singletonList(invitee);
            to.main.post(() -> {
                for (V2TIMSignalingListener l : to.signaling.listeners)
                    l.onReceiveNewInvitation(id, inv.inviter, "", list, data);
            });
        }
        if (timeout > 0) {
            client.main.postDelayed(() -> {
                if (inv.answered) return;
                inv.answered = true;
                List<String> list = Collections.singletonList(invitee);
                for (V2TIMSignalingListener l : listeners) l.onInvitationTimeout(id, list);
            }, timeout * 1000L);
        }
        client.answer(callback, 0, "");
        return id;
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, true);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, false);
    }

    private void answer(String inviteID, String data, V2TIMCallback callback, boolean accept) {
        Invitation inv = inviteID == null ? null : V2TIMCloud.INVITATIONS.get(inviteID);
        if (inv == null || inv.answered || client.loginUser == null || !client.loginUser.equals(inv.invitee)) {
            client.answer(callback, 8010, "invitation invalid");
            return;
        }
        inv.answered = true;
        String me = client.loginUser;
        inv.from.main.post(() -> {
            for (V2TIMSignalingListener l : inv.from.signaling.listeners) {
                if (accept) l.onInviteeAccepted(inviteID, me, data);
                else l.onInviteeRejected(inviteID, me, data);
            }
        });
        client.answer(callback, 0, "");
    }
}
