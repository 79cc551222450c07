/*
 * Stand-in for Tencent IM SDK v2 (com.tencent.imsdk.v2), whose served edition loads a native library;
 * 002_com's LiveRoomIMService and live fragments call it. Written from those callers.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMSignalingListener {
    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) { }

    public void onInviteeAccepted(String inviteID, String invitee, String data) { }

    public void onInviteeRejected(String inviteID, String invitee, String data) { }

    public void onInvitationCancelled(String inviteID, String inviter, String data) { }

    public void onInvitationTimeout(String inviteID, List<String> inviteeList) { }
}
