/*
 * Shows up to two payment rows, codes "2" and "3", each backed by a PayWay from the arguments, and
 * starts the matching payment. A row click passes its code to cleanOthers, and cleanSelected
 * redraws the two selection icons and zeroes the wallet fields. pay sends code "2" to
 * toWechatOauth and code "3" to toAliPay, optionally after a second-password dialog. The code "2"
 * flow continues in rPayEvent, where a PayEvent with code 101 supplies the openid. toWechat then
 * posts the request and picks the client launcher by payWay2.chId, and toAliPay branches the same
 * way on payWay3.chId.
 */
package com.velteto.paysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.paysdk.InputSecondPwdDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.base.BasePayFragment;
import com.velteto.paysdk.base.BasePayWayFragment;
import com.velteto.paysdk.model.PayEvent;
import com.velteto.paysdk.model.PayFuYouResult;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.model.PayWay;
import com.velteto.paysdk.model.PayWechatInfo;
import com.velteto.paysdk.model.PayWechatResult;
import com.velteto.paysdk.model.ResultData;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.utils.PayLogS;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayFragment2And3 extends BasePayWayFragment {

    @BindView(R2.id.wechatLayout)
    RelativeLayout wechatLayout;
    @BindView(R2.id.ivWechat)
    ImageView ivWechat;

    @BindView(R2.id.line)
    View line;

    @BindView(R2.id.alipayLayout)
    RelativeLayout alipayLayout;
    @BindView(R2.id.ivAlipay)
    ImageView ivAlipay;
    /**
     * Argument for code "2"; it may be null when only the other row is offered. toWechat reads its
     * chId to choose the launcher.
     */
    private PayWay payWay2;

    /**
     * Argument for code "3"; toAliPay reads its chId the same way.
     */
    private PayWay payWay3;

    @OnClick(R2.id.wechatLayout)
    void wechatLayoutClick() {
        cleanOthers("2");
    }

    @OnClick(R2.id.alipayLayout)
    void alipayLayoutClick() {
        cleanOthers("3");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way2and3;
    }

    /**
     * Both values are stored even when null, and Bundle keeps the key for a null value. So init's
     * containsKey checks still pass, and its null handling decides which rows to show.
     */
    public static PayWayFragment2And3 getInstance(PayWay payWay2, PayWay payWay3) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay2", payWay2);
        bundle.putSerializable("payWay3", payWay3);
        PayWayFragment2And3 fragment = new PayWayFragment2And3();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration comes before any early return below, so onDestroy's unregister has a
        // matching registration.
        EventBus.getDefault().register(this);
        PayLogS.d(getClass().getName());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("payWay2") && bundle.containsKey("payWay3")) {
            payWay2 = (PayWay) bundle.getSerializable("payWay2");
            payWay3 = (PayWay) bundle.getSerializable("payWay3");
            // With neither way available, the layout is left as inflated and nothing is hidden.
            if (payWay2 == null && payWay3 == null) {
                PayLogS.d(getClass().getName() + "支付参数错误");
                return;
            }
            // Everything starts hidden and is re-shown per available way. Example: payWay2 set and
            // payWay3 null gives only the wechat row, with no divider.
            wechatLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            if (payWay2 != null) {
                wechatLayout.setVisibility(View.VISIBLE);
            }
            if (payWay3 != null) {
                alipayLayout.setVisibility(View.VISIBLE);
            }
            if (payWay2 != null && payWay3 != null) {
                line.setVisibility(View.VISIBLE);
            }

        } else {
            // Missing argument keys, such as a fragment created without getInstance, only log;
            // visibility is left untouched.
            PayLogS.d(getClass().getName() + "支付配置错误");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cleanSelected(String payWay) {
        // Choosing either of this fragment's codes resets pay_user and wallet_pay_amount to "0";
        // any other code leaves them as they are.
        if ("2".equals(payWay) || "3".equals(payWay)) {
            injectExtParams("pay_user", "0");
            injectExtParams("wallet_pay_amount", "0");
        }
        // Each icon is red only for its own code, so any other code, e.g. "4", marks both rows as
        // not selected.
        if ("2".equals(payWay)) {
            ivWechat.setImageResource(R.mipmap.icon_select_red);
        } else {
            ivWechat.setImageResource(R.mipmap.icon_notselected);
        }

        if ("3".equals(payWay)) {
            ivAlipay.setImageResource(R.mipmap.icon_select_red);
        } else {
            ivAlipay.setImageResource(R.mipmap.icon_notselected);
        }
    }

    /**
     * The progress dialog opened here is closed at the start of postResult, whatever the outcome.
     */
    private void toWechat(final String openid) {
        showPayProgressDialog();
        execute(new BasePayFragment.FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> map, PayApiService payApiService) {
                // The ext params and the openid are serialized together as one JSON body. Because
                // openid is put last, it overwrites any openid key already in the ext params.
                map.putAll(getExtParams());
                map.put("openid", openid);//传递openid到服务端
                RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
                return payApiService.toWechatPay(formBody);
            }

            @Override
            public void postResult(PayResult<Object> objectPayResult, Gson gson) {
                disMissPayProgressDialog();
                // Failure or missing data shows the server message. On success, data.toString() is
                // parsed into the class that matches payWay2.chId: "3" is link pay, "4" is the
                // FuYou payment-code flow, and anything else uses goWechatPay.
                if (objectPayResult.success() && objectPayResult.hasData()) {
                    if ("3".equals(payWay2.chId)) {//链接支付
                        PayWechatResult payResultData = gson.fromJson(objectPayResult.data.toString(), PayWechatResult.class);
                        if (payResultData != null) {
                            PayWechatInfo info = payResultData.QRAuthCode;
                            goWechatLinkPay(info.partnerid, info.prepay_id, info.noncestr, info.timestamp, info.signature);//调起微信链接支付
                        }
                    } else if ("4".equals(payWay2.chId)) {//富友付款码支付
                        PayFuYouResult payResultData = gson.fromJson(objectPayResult.data.toString(), PayFuYouResult.class);
                        if (payResultData != null) {
                            goFuYouWechatPay(payResultData.QRAuthCode);
                        }
                    } else {
                        ResultData payResultData = gson.fromJson(objectPayResult.data.toString(), ResultData.class);
                        if (payResultData != null) {
                            goWechatPay(payResultData.QRAuthCode);
                        }
                    }
                } else {
                    showToast(objectPayResult.msg);
                }
            }
        });
    }


    /**
     * Posts the Alipay request, with ali_user_id always sent as an empty string.
     */
    private void toAliPay() {
        execute(new BasePayFragment.FragmentTask() {

            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> map, PayApiService payApiService) {
                map.putAll(getExtParams());
                map.put("ali_user_id", "");//传递ali_user_id到服务端
                RequestBody formBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
                return payApiService.toAliPay(formBody);
            }

            @Override
            public void postResult(PayResult<Object> objectPayResult, Gson gson) {
                disMissPayProgressDialog();
                if (objectPayResult.success() && objectPayResult.hasData()) {
                    // chId "4" also needs a non-null QRAuthCode before the FuYou flow starts;
                    // every other chId uses ResultData and goAliPay.
                    if ("4".equals(payWay3.chId)) {//富友付款码支付
                        PayFuYouResult payResultData = gson.fromJson(objectPayResult.data.toString(), PayFuYouResult.class);
                        if (payResultData != null && payResultData.QRAuthCode != null) {
                            goFuYouAliPay(payResultData.QRAuthCode);
                        }
                    } else {
                        ResultData payResultData = gson.fromJson(objectPayResult.data.toString(), ResultData.class);
                        if (payResultData != null) {
                            goAliPay(payResultData.QRAuthCode);
                        }
                    }
                } else {
                    showToast(objectPayResult.msg);
                }
            }
        });
    }

    @Override
    public void pay(final String currentPayWay, boolean checkPwd) {
        // Codes other than "2" and "3" are ignored. With checkPwd, dispatch waits for the dialog
        // listener, which first stores the entered password as opearet_pwd. For example, code "3"
        // with checkPwd true sends the Alipay request only after the password is entered.
        if (currentPayWay.equals("2") || currentPayWay.equals("3")) {
            if (checkPwd) {
                InputSecondPwdDialog dialog = new InputSecondPwdDialog(getContext());
                dialog.show();
                dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
                dialog.setListener((paypwd) -> {
                    injectExtParams("opearet_pwd", paypwd);
                    if (currentPayWay.equals("2")) toWechatOauth();
                    if (currentPayWay.equals("3")) toAliPay();
                });
            } else {
                if (currentPayWay.equals("2")) toWechatOauth();
                if (currentPayWay.equals("3")) toAliPay();
            }
        }
    }

    /**
     * 支付事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rPayEvent(PayEvent payEvent) {
        // Acts only while code "2" is current, and the event message is used as the openid. With
        // code "4" current, PayWayFragment4And5 handles the same event instead.
        if (payEvent != null && payEvent.code == 101 && "2".equals(getCurrentPayWay())) {
            toWechat(payEvent.message);
        }
    }


}
