/*
 * Lets the user put part of a payment on a wallet balance and pay the rest through pay way 6 or
 * pay way 7. init reads up to three PayWay configurations from the arguments and picks the balance
 * entry that sets the wallet cap and wallet_type. If the server has already chosen way 6 or 7, the
 * amount is fixed and locked; otherwise the user types it. pay checks the amount and asks for a
 * second password. For way 6 it then runs an authorization step whose result comes back through
 * the EventBus handler before toWechatPayMix is sent. Way 7 goes straight to toAliPayMix.
 */
package com.velteto.paysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.paysdk.InputNumberDialog;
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
import com.velteto.paysdk.utils.VeltetoPayUtils;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayFragment6And7 extends BasePayWayFragment {

    @BindView(R2.id.ivWechat)
    ImageView ivWechat;
    @BindView(R2.id.ivAlipay)
    ImageView ivAlipay;
    @BindView(R2.id.qbInput)
    TextView qbInput;
    @BindView(R2.id.qbLabel)
    TextView qbLabel;
    @BindView(R2.id.qbLayout)
    LinearLayout qbLayout;

    @BindView(R2.id.wechatLayout)
    RelativeLayout wechatLayout;
    @BindView(R2.id.alipayLayout)
    RelativeLayout alipayLayout;
    @BindView(R2.id.lineWechat)
    View lineWechat;
    @BindView(R2.id.lineAlipay)
    View lineAlipay;
    /**
     * Configurations for ways 6, 7 and 9. Way 9 is read only when neither 6 nor 7 arrives
     * preselected, and only then to supply the balance entry.
     */
    private PayWay payWay6;
    private PayWay payWay7;
    private PayWay payWay9;
    /**
     * True when the configuration of way 6 or 7 comes preselected; it locks the wallet amount for
     * the fragment's lifetime.
     */
    boolean isCheck = false;
    /**
     * Taken from the chosen balance entry and sent as wallet_type by both mixed-pay requests.
     */
    String walletType;
    /**
     * First balance entry of whichever way init settles on; its balance caps the amount checkInput
     * accepts.
     */
    PayWay.BalanceMoney balanceMoney;

    /**
     * Bundle.putSerializable stores the key even for a null value, so init's containsKey checks
     * pass for any of these arguments. The null checks in init then decide which ways are shown.
     */
    public static PayWayFragment6And7 getInstance(PayWay payWay6, PayWay payWay7, PayWay payWay9) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay6", payWay6);
        bundle.putSerializable("payWay7", payWay7);
        bundle.putSerializable("payWay9", payWay9);
        PayWayFragment6And7 fragment = new PayWayFragment6And7();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R2.id.qbLayout)
    void qbLayoutClick() {
        // A preselected amount cannot be edited, which matches the disabled qbLayout set in init.
        if (isCheck) {
            return;
        }
        // The dialog is prefilled with the amount shown now, and whatever the user confirms goes
        // through checkInput.
        InputNumberDialog dialog = new InputNumberDialog(getContext(), balanceMoney.walletName, qbInput.getText().toString());
        dialog.show();
        dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
        dialog.setListener((s) -> {
            checkInput(s);
        });
    }

    /**
     * Parses the typed amount, caps it at the wallet balance and stores it. Text that BigDecimal
     * cannot parse shows a toast and leaves both the field and the ext params unchanged.
     */
    private void checkInput(String inputValue) {
        BigDecimal walletMoney = new BigDecimal(balanceMoney.balance);
        BigDecimal wallet;
        try {
            wallet = new BigDecimal(inputValue);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("输入内容有误");
            return;
        }
        // Example: with a balance of "100.00" and input "150", the amount becomes 100.00 and a
        // toast reports the adjustment.
        if (wallet.compareTo(walletMoney) > 0) {
            wallet = walletMoney;
            showToast(balanceMoney.walletName + "额度超过最高可用额度，已调整为最大额度");
        }
        // The same value goes into the ext params and into qbInput, so checkCanPay, which reads
        // the text field, checks the amount that will be sent.
        injectExtParams("wallet_pay_amount", wallet.toString());
        injectExtParams("pay_user", getPayDataInfo().user_oa);
        qbInput.setText(wallet.toString());
    }

    @OnClick(R2.id.wechatLayout)
    void wechatLayoutClick() {
        cleanOthers("6");
    }

    @OnClick(R2.id.alipayLayout)
    void alipayLayoutClick() {
        cleanOthers("7");
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way6and7;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registration comes before the early returns, so the fragment always receives PayEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        PayLogS.d(getClass().getName());
        Bundle bundle = getArguments();
        if (null == bundle) {
            PayLogS.d(getClass().getName() + "支付配置错误");
            return;
        }
        // Both keys must exist, but either value may be null; the next check needs at least one of
        // them.
        if (!bundle.containsKey("payWay6") || !bundle.containsKey("payWay7")) {
            PayLogS.d(getClass().getName() + "支付配置错误");
            return;
        }
        payWay6 = (PayWay) bundle.getSerializable("payWay6");
        payWay7 = (PayWay) bundle.getSerializable("payWay7");
        if (payWay6 == null && payWay7 == null) {
            PayLogS.d(getClass().getName() + "支付参数错误");
            return;
        }
        // Both way rows start hidden, and each is shown again only when its configuration is
        // present.
        wechatLayout.setVisibility(View.GONE);
        lineAlipay.setVisibility(View.GONE);
        alipayLayout.setVisibility(View.GONE);
        if (payWay6 != null) {
            lineWechat.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            // A preselected way 6 takes priority. Its first balance entry becomes the wallet
            // source, and its walletPayMoney is shown and stored.
            isCheck = payWay6.isCheck;
            balanceMoney = payWay6.balanceMoney.get(0);
            walletType = balanceMoney.walletType;
            if (isCheck) {
                ivWechat.setImageResource(R.mipmap.icon_select_red);
                qbInput.setText(payWay6.walletPayMoney);
                injectExtParams("wallet_pay_amount", payWay6.walletPayMoney);
                cleanOthers("6");
            }
        }
        if (payWay7 != null) {
            lineAlipay.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            // Way 7 is looked at only when way 6 did not lock the choice. Its balance entry
            // replaces the one taken from way 6, even when way 7 itself is not preselected.
            if (!isCheck) {
                isCheck = payWay7.isCheck;
                balanceMoney = payWay7.balanceMoney.get(0);
                walletType = balanceMoney.walletType;
                if (isCheck) {
                    ivAlipay.setImageResource(R.mipmap.icon_select_red);
                    qbInput.setText(payWay7.walletPayMoney);
                    injectExtParams("wallet_pay_amount", payWay7.walletPayMoney);
                    cleanOthers("7");
                }
            }
        }
        // With a preselected way, the wallet row is disabled and greyed out. Otherwise the balance
        // entry comes from way 9.
        if (isCheck) {
            qbLayout.setEnabled(false);
            qbInput.setTextColor(Color.parseColor("#999999"));
        } else {
            payWay9 = (PayWay) bundle.getSerializable("payWay9");
            if (payWay9 == null) {
                PayLogS.d(getClass().getName() + "钱包支付参数错误");
                return;
            }
            balanceMoney = payWay9.balanceMoney.get(0);
            walletType = balanceMoney.walletType;
        }
        // Shows the wallet name and its balance parsed as a BigDecimal, for example "name
        // (100.50)".
        qbLabel.setText(balanceMoney.walletName + "  (" + new BigDecimal(balanceMoney.balance) + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cleanSelected(String payWay) {
        if ("6".equals(payWay)) {
            ivAlipay.setImageResource(R.mipmap.icon_notselected);
            ivWechat.setImageResource(R.mipmap.icon_select_red);
        } else if ("7".equals(payWay)) {
            ivWechat.setImageResource(R.mipmap.icon_notselected);
            ivAlipay.setImageResource(R.mipmap.icon_select_red);
        } else {
            ivWechat.setImageResource(R.mipmap.icon_notselected);
            ivAlipay.setImageResource(R.mipmap.icon_notselected);
            injectExtParams("wallet_pay_amount", "0");
            qbInput.setText("0");
        }
    }

    /**
     * The wallet amount must be above zero and below the order's pay_amount. Example: field
     * "12.349" truncates to 12.34; with pay_amount "12.34" the payment is refused, because the two
     * are equal.
     */
    private boolean checkCanPay() {
        //保留两位小数且不四舍五入
        BigDecimal wallet = new BigDecimal(qbInput.getText().toString()).setScale(2, RoundingMode.DOWN);
        if (wallet.compareTo(BigDecimal.ZERO) <= 0) {
            showToast("混合支付时" + balanceMoney.walletName + "金额必须大于0");
            return false;
        }
        HashMap<String, Object> extParams = getExtParams();
        LogS.d(String.valueOf(extParams.get("pay_amount")));
        // pay_amount must already be a numeric entry in the ext params. String.valueOf of a
        // missing entry gives text that BigDecimal cannot parse.
        if (wallet.compareTo(new BigDecimal(String.valueOf(extParams.get("pay_amount")))) >= 0) {
            showToast("混合支付时" + balanceMoney.walletName + "金额必须小于支付金额");
            return false;
        }
        return true;
    }

    @Override
    public void pay(String payWay, boolean isShowPwd) {
        if (payWay.equals("6") || payWay.equals("7")) {
            if (!checkCanPay()) {
                return;
            }
            InputSecondPwdDialog dialog = new InputSecondPwdDialog(getContext());
            dialog.show();
            dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
            // The password is stored under "opearet_pwd" before either request, so it travels in
            // the ext params that both requests copy into their body.
            dialog.setListener((s) -> {
                injectExtParams("opearet_pwd", s);
                if (payWay.equals("6")) {
                    // Way 6 does not pay here: toWechatOauth starts authorization, and payment
                    // continues in rPayEvent once the result comes back.
                    toWechatOauth();
                }
                if (payWay.equals("7")) {
                    toAliPayMix();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rPayEvent(PayEvent event) {
        if (null != event && event.code == 101) {
            //微信授权回调
            if ("6".equals(getCurrentPayWay())) {
                toWechatPayMix(event.message);
            }
        }
    }

    /**
     * Sends the ext params plus openid and wallet_type as a JSON body. It then hands the returned
     * data to a launcher chosen by the channel of way 6.
     */
    private void toWechatPayMix(String openid) {
        showPayProgressDialog();
        execute(new BasePayFragment.FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> paramsMap, PayApiService apiService) {
                paramsMap.putAll(getExtParams());
                paramsMap.put("openid", openid);
                paramsMap.put("wallet_type", walletType);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(paramsMap));
                return apiService.toWechatPayMix(body);
            }

            @Override
            public void postResult(PayResult<Object> objectPayResult, Gson gson) {
                disMissPayProgressDialog();
                // Channel "3" reads the launch fields from QRAuthCode of PayWechatResult. Channel
                // "4" expects a PayFuYouResult. Any other channel reads ResultData.QRAuthCode. An
                // unsuccessful result or empty data shows only the server message.
                if (objectPayResult.success() && objectPayResult.hasData()) {
                    if ("3".equals(payWay6.chId)) {
                        PayWechatInfo wechatInfo = gson.fromJson(objectPayResult.data.toString(), PayWechatResult.class).QRAuthCode;
                        goWechatLinkPay(wechatInfo.partnerid, wechatInfo.prepay_id, wechatInfo.noncestr, wechatInfo.timestamp, wechatInfo.signature);
                    } else if ("4".equals(payWay6.chId)) {
                        PayFuYouResult payFuYouResult = VeltetoPayUtils.getGson().fromJson(objectPayResult.data.toString(), PayFuYouResult.class);
                        if (payFuYouResult != null && payFuYouResult.QRAuthCode != null) {
                            goFuYouWechatPay(payFuYouResult.QRAuthCode);
                        }
                    } else {
                        ResultData resultData = VeltetoPayUtils.getGson().fromJson(objectPayResult.data.toString(), ResultData.class);
                        if (resultData != null) {
                            goWechatPay(resultData.QRAuthCode);
                        }
                    }
                } else {
                    showToast(objectPayResult.msg);
                }
            }
        });
    }

    /**
     * Sends the ext params plus ali_user_id and wallet_type as a JSON body. The way-7 result then
     * goes to one of two launchers, chosen by the channel.
     */
    private void toAliPayMix() {
        showPayProgressDialog();
        execute(new BasePayFragment.FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> paramsMap, PayApiService apiService) {
                paramsMap.putAll(getExtParams());
                paramsMap.put("ali_user_id", "");
                paramsMap.put("wallet_type", walletType);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(paramsMap));
                return apiService.toAliPayMix(body);
            }

            @Override
            public void postResult(PayResult<Object> objectPayResult, Gson gson) {
                disMissPayProgressDialog();
                if (objectPayResult.success() && objectPayResult.hasData()) {
                    // Channel "4" launches from the PayFuYouResult code; every other channel uses
                    // ResultData.QRAuthCode.
                    if ("4".equals(payWay7.chId)) {
                        PayFuYouResult payFuYouResult = gson.fromJson(objectPayResult.data.toString(), PayFuYouResult.class);
                        if (payFuYouResult.QRAuthCode != null) {
                            goFuYouAliPay(payFuYouResult.QRAuthCode);
                        }
                    } else {
                        ResultData resultData = gson.fromJson(objectPayResult.data.toString(), ResultData.class);
                        if (resultData != null) {
                            goAliPay(resultData.QRAuthCode);
                        }
                    }
                } else {
                    showToast(objectPayResult.msg);
                }
            }
        });
    }
}
