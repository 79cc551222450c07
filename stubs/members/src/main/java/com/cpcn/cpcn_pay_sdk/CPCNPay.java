/*
 * Stand-in for the CPCN pay SDK's com.cpcn.cpcn_pay_sdk.CPCNPay (not served by any registry). weixinPay
 * would open WeChat with the order's auth code; no WeChat runs here, so nothing is paid: the call is only
 * kept in calls().
 */
package com.cpcn.cpcn_pay_sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CPCNPay {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void weixinPay(Activity activity, String appId, String authCode) {
        calls.add("weixinPay " + appId + " " + authCode);
    }

    public static List<String> calls() {
        return calls;
    }
}
