// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechUtility: the SDK's one instance,
// created with the app's "appid=..." parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        return params.startsWith(key + "=") ? params.substring(key.length() + 1) : null;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) utility = null;
        }
        return true;
    }
}
