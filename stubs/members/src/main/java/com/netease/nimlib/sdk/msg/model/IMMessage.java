/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.msg.model.IMMessage): the registry serves only NIM 3.2.0, which
 * lacks members 002_com's older chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its
 * native libraries. Written from 002_com's callers (com.velteto.accompanying.activity.chat, entity).
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

/** A message as the app reads it. */
public interface IMMessage extends Serializable {
    String getSessionId();

    long getTime();

    String getContent();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    String getFromAccount();

    String getFromNick();
}
