/*
 * Stand-in for the UnionPay payment control's com.unionpay.UPPayAssistEx (not served by any registry).
 * startPay would open the UnionPay plug-in with the transaction number; no plug-in is installed here, so it
 * answers PLUGIN_NOT_FOUND and nothing is paid. Each call is kept in calls().
 */
package com.unionpay;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        calls.add("startPay " + orderInfo + " " + mode);
        return PLUGIN_NOT_FOUND;
    }

    public static List<String> calls() {
        return calls;
    }
}
