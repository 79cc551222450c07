/*
 * Stand-in for com.talvatia.pay.sdk.FUPaySDK of the FUPay SDK (not served by any registry). Payment is
 * billing: no payment app is reached here, so startPayType answers the caller "not paid" (user cancelled)
 * unless code among the tests has set paid; each call is kept in calls().
 */
package com.talvatia.pay.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FUPaySDK {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Only tests set this. */
    public static boolean paid;
    private static String wxAppId;
    private static EnvType envType = EnvType.PRO;
    private static boolean showResultView = true;

    public static void initWXApi(String appId) {
        wxAppId = appId;
        calls.add("initWXApi " + appId);
    }

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    public static void setShowFUResultView(boolean show) {
        showResultView = show;
    }

    public static void startPayType(Activity activity, FUPayType type, FUPayParamModel model, FUPayCallBack callBack) {
        calls.add("startPayType " + type + " " + model.orderId + " " + model.orderAmt + " " + envType);
        activity.runOnUiThread(() -> {
            if (paid) {
                callBack.payResultCallBack(true, "支付成功", "0000");
            } else {
                callBack.payResultCallBack(false, "用户取消支付", "-2");
            }
        });
    }

    public static List<String> calls() {
        return calls;
    }
}
