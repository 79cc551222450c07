// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient. No push service runs here:
// registerPush answers the app's receiver with a registration result, and each call is kept in calls().
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushClient {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        calls.add("registerPush " + appId);
        regId = "stand-in-" + context.getPackageName();
        context.sendBroadcast(PushMessageReceiver.newIntent(context, PushMessageReceiver.TYPE_REGISTER,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null)));
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void subscribe(Context context, String topic, String category) {
        calls.add("subscribe " + topic);
    }

    public static List<String> calls() {
        return new ArrayList<>(calls);
    }
}
