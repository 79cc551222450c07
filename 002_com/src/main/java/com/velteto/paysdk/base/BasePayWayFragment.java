/*
 * Base for fragments that each offer one payment method inside NewVeltetoPayActivity. Most helpers
 * pass through to that host activity: they read its order data and extra parameters, or drive its
 * progress dialog, pay button and selection state. Under any other host they do nothing or return
 * null or false. The go*Pay methods start a payment flow through CPCNPay, FUPaySDK or the Alipay
 * PayTask. The FUPaySDK and Alipay flows then post a PayFinish event carrying the order's flag and
 * pay_source with success or failure JSON, and finish the activity.
 */
package com.velteto.paysdk.base;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.cpcn.cpcn_pay_sdk.CPCNPay;
import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPayCallBack;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPaySDK;
import com.talvatia.pay.sdk.FUPayType;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.paysdk.NewVeltetoPayActivity;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.model.PayFuYouInfo;
import com.velteto.paysdk.model.PayOkInfo;
import com.velteto.paysdk.utils.PayLogS;
import com.velteto.paysdk.utils.VeltetoPayUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.paysdk.utils.alipay.AuthResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePayWayFragment extends BasePayFragment implements NewVeltetoPayActivity.SelectedListener, NewVeltetoPayActivity.PayListener {

    public PayDataInfo getPayDataInfo() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            return ((NewVeltetoPayActivity) activity).payDataInfo;
        }
        // Throws instead of returning null, so every caller, including the payment result
        // callbacks below, fails hard when the fragment has no NewVeltetoPayActivity host.
        throw new RuntimeException("支付信息错误");
    }

    public void setPayBtnText() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).setPayBtnText();
        }
    }

    public void cleanOthers(String wayId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).cleanOthers(wayId);
        }
    }

    public void toWechatOauth() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).toWechatOauth();
        }

    }

    public void showPayProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).showPayProgressDialog();
        }
    }

    public void disMissPayProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).disMissPayProgressDialog();
        }
    }

    public void goWechatLinkPay(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).goWechatLinkPay(partnerId, prepayId, nonceStr, timeStamp, sign);
        }
    }

    public void injectExtParams(String key, String value) {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            ((NewVeltetoPayActivity) activity).injectExtParams(key, value);
        }
    }

    public HashMap<String, Object> getExtParams() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            // Returns the host's map itself, so changes made by the caller show up in the
            // activity.
            return ((NewVeltetoPayActivity) activity).extParams;
        }
        return null;
    }

    public boolean checkIfNeedShowPwdDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            boolean b = ((NewVeltetoPayActivity) activity).checkIfNeedShowPwdDialog();
            return b;
        }
        return false;
    }

    public String getCurrentPayWay() {
        FragmentActivity activity = getActivity();
        if (activity instanceof NewVeltetoPayActivity) {
            return ((NewVeltetoPayActivity) activity).currentPayWay;
        }
        return null;
    }

    public void goWechatPay(String QRAuthCode) {
        // Passes the QR auth code to CPCNPay; no result handling happens in this method.
        CPCNPay.weixinPay(getActivity(), "YOUR_WECHAT_APP_ID", QRAuthCode);
    }

    public void goFuYouWechatPay(PayFuYouInfo data) {
        // Registers the WeChat app id from the host's order data before the order model is built.
        FUPaySDK.initWXApi(getPayDataInfo().wxAppId);
        FUPayParamModel model = new FUPayParamModel();
        model.mchntCd = data.mchntCd;
        model.orderDate = data.orderDate;
        // orderAmt arrives as a string and is parsed to a long; a null or non-numeric value throws
        // NumberFormatException before any payment starts.
        model.orderAmt = Long.parseLong(data.orderAmt);
        model.orderId = data.orderId;
        model.pageNotifyUrl = data.pageNotifyUrl;
        model.backNotifyUrl = data.backNotifyUrl;
        model.goodsName = data.goodsName;
        model.goodsDetail = data.goodsDetail;
        model.orderTmStart = data.orderTmStart;
        model.orderTmEnd = data.orderTmEnd;
        model.appScheme = "fuioupay://" + model.mchntCd + "/01";
        model.order_token = data.order_token;
        // Always targets the production environment.
        FUPaySDK.setPayEnvType(EnvType.PRO);
        FUPayCallBack fuPayCallBack = new FUPayCallBack() {
            @Override
            public void payResultCallBack(boolean isSuc, String msg, String code) {
                final String result = "isSuc=" + isSuc + "\ncode=" + code + "\nmsg=" + msg;
                PayLogS.i("Net= " + result);
                // Success needs isSuc and a msg exactly equal to the expected success text. Any
                // other combination, including isSuc with another message, posts payFinal. Both
                // branches post through EventBus and finish the activity.
                if (isSuc && "支付成功".equals(msg)) {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
                    getActivity().finish();
                }
            }
        };
        // Turns off the SDK's own result page, so the callback above is the only place the outcome
        // is reported.
        FUPaySDK.setShowFUResultView(false);
        FUPaySDK.startPayType(getActivity(), FUPayType.WX_MINI_PROGRAM, model, fuPayCallBack);
    }

    public void goFuYouAliPay(PayFuYouInfo data) {
        LogS.d("唤醒富有支付宝支付");
        // Unlike the WeChat variant, this shows the host's progress dialog, which the callback
        // dismisses first; it also skips initWXApi.
        showPayProgressDialog();
        FUPayParamModel model = new FUPayParamModel();
        model.mchntCd = data.mchntCd;
        model.orderDate = data.orderDate;
        model.orderAmt = Long.parseLong(data.orderAmt);
        model.orderId = data.orderId;
        model.pageNotifyUrl = data.pageNotifyUrl;
        model.backNotifyUrl = data.backNotifyUrl;
        model.goodsName = data.goodsName;
        model.goodsDetail = data.goodsDetail;
        model.orderTmStart = data.orderTmStart;
        model.orderTmEnd = data.orderTmEnd;
        model.appScheme = "fuioupay://" + model.mchntCd + "/01";
        model.order_token = data.order_token;
        FUPaySDK.setPayEnvType(EnvType.PRO);
        FUPayCallBack fuPayCallBack = new FUPayCallBack() {
            @Override
            public void payResultCallBack(boolean isSuc, String msg, String code) {
                disMissPayProgressDialog();
                final String result = "isSuc=" + isSuc + "\ncode=" + code + "\nmsg=" + msg;
                PayLogS.i("Net= " + result);
                if (isSuc && "支付成功".equals(msg)) {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
                    getActivity().finish();
                }
            }
        };
        FUPaySDK.setShowFUResultView(false);
        FUPaySDK.startPayType(getActivity(), FUPayType.ALIPAYJL, model, fuPayCallBack);
    }

    public void goAliPay(String orderInfo) {
        LogS.d("唤醒支付宝支付");
        PayTask alipay = new PayTask(getActivity());
        // payV2 blocks until the Alipay flow returns its result map; the true argument asks the
        // SDK to show its loading indicator.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        AuthResult authResult = new AuthResult(result, true);
        String resultStatus = authResult.getResultStatus();
        // Only status "9000" counts as success. Any other status shows the memo as a toast, posts
        // payFinal and finishes.
        if (TextUtils.equals(resultStatus, "9000")) {
            EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
            getActivity().finish();
        } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            String memo = authResult.getMemo();
            ToastUtils.showToastOnUiThread(getActivity(), memo);
            EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
            getActivity().finish();
        }
    }

}
