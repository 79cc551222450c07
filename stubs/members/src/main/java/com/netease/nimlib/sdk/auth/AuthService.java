/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.auth.AuthService): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimCloud;

public class AuthService {
    /** Signs in; an account, token or app key that is empty fails with 302 (wrong account or password). */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        boolean ok = info.getAccount() != null && !info.getAccount().isEmpty() && info.getToken() != null && !info.getToken().isEmpty()
                && info.getAppKey() != null && !info.getAppKey().isEmpty();
        if (ok) NimCloud.account = info.getAccount();
        return NimCloud.answer(info, ok ? 0 : 302);
    }

    public void logout() {
        NimCloud.account = null;
        NimCloud.entered.clear();
    }
}
