/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. The served SDK would open Alipay or its H5 page
 * and block the calling thread for the user's answer; payment is billing, so here payV2 answers at once
 * "6001" (the user left without paying) unless code among the tests has set paid. Each order string is kept
 * in calls().
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Only tests set this. */
    public static boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        calls.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"out_trade_no\":\"" + orderInfo + "\"}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    public static List<String> calls() {
        return calls;
    }
}
