/*
 * Stand-in for NetEase NIM (com.netease.nimlib.sdk.uinfo.UserService): the registry serves only NIM 3.2.0, which lacks members 002_com's older
 * chat code calls (enterChatRoomEx, pullMessageHistoryEx), and NIM needs its native libraries. Written from
 * 002_com's callers; chat rooms live in this process (NimCloud) and deliver their messages to the observers.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

public class UserService {
    /** Updates the signed-in user's fields; fails with 1000 (not signed in) when nobody is. */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        boolean ok = NimCloud.account != null;
        if (ok) {
            for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) NimCloud.userInfo.put(e.getKey().name(), e.getValue());
        }
        return NimCloud.answer(null, ok ? 0 : 1000);
    }
}
