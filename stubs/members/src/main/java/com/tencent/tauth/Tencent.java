/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (served by no registry). Sharing would open the QQ app;
 * QQ is not installed here, so each share is recorded in shares() and the listener gets onError
 * (-6, "QQ not installed"), as the SDK answers on a device without QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    private static final List<Bundle> shares = Collections.synchronizedList(new ArrayList<>());
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String to, Bundle params, IUiListener listener) {
        Bundle record = new Bundle(params);
        record.putString("to", to);
        record.putString("appId", appId);
        shares.add(record);
        if (listener != null) listener.onError(new UiError(-6, "QQ not installed", to));
    }

    /** Hands a QQ activity result to the listener; without QQ no result is ours. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static List<Bundle> shares() {
        return shares;
    }
}
