/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.auth.LoginInfo): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private final String account;
    private final String token;
    private final String appKey;

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }
}
