/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (the served SDK loads native libraries that can't run
 * here): aliases set for the device are kept in memory and the callback is told the alias was set.
 */
package com.umeng.message;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new ConcurrentHashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    /** Binds alias (of type aliasType) to this device. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) aliases.put(aliasType, alias);
        if (callBack != null) callBack.onMessage(ok, ok ? "alias set" : "alias is empty");
    }

    /** Aliases by type. */
    public Map<String, String> aliases() {
        return aliases;
    }
}
