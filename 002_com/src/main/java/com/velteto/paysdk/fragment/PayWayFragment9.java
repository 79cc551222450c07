/*
 * Renders one wallet payment option and runs the wallet payment for it. init reads the PayWay
 * passed in through getInstance, keeps its first wallet entry and shows that wallet's name and
 * balance. Tapping the row marks this way, id "9", as chosen and records the payer and the full
 * balance as ext params. When pay is called with "9", checkTotalMoney confirms the balance covers
 * what points and vouchers leave unpaid, a password dialog collects the operation password, and
 * toWalletPay posts all ext params as JSON. Either outcome is reported as an EventBus PayFinish
 * event, and then the host activity is closed.
 */
package com.velteto.paysdk.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velteto.paysdk.InputSecondPwdDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.base.BasePayWayFragment;
import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.model.PayOkInfo;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.model.PayWay;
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

public class PayWayFragment9 extends BasePayWayFragment {

    //钱包信息
    public PayWay.BalanceMoney balanceMoney;
    /**
     * Copied from the wallet entry in init and sent as wallet_type in the payment request.
     */
    String walletType;
    @BindView(R2.id.walletLayout)
    RelativeLayout walletLayout;
    @BindView(R2.id.ivWallet)
    ImageView ivWallet;
    @BindView(R2.id.tvWallet)
    TextView tvWallet;

    private PayWay payWay;

    /**
     * Stores the PayWay as a Serializable under "payWay", the same key init reads back.
     */
    public static PayWayFragment9 getInstance(PayWay payWay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay", payWay);
        PayWayFragment9 fragment = new PayWayFragment9();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R2.id.walletLayout)
    void wechatLayoutClick() {
        // "9" is the id this fragment matches in cleanSelected and pay.
        cleanOthers("9");
        injectExtParams("pay_user", getPayDataInfo().user_oa);
        // The whole balance is offered rather than a part of it, and checkTotalMoney compares this
        // value with what the other amounts leave unpaid.
        injectExtParams("wallet_pay_amount", balanceMoney.balance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way9;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        PayLogS.d(this.getClass().getName());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("payWay")) {
            payWay = (PayWay) bundle.getSerializable("payWay");
        } else {
            PayLogS.d(this.getClass().getName() + "支付配置错误");
            return;
        }

        if (payWay != null && payWay.balanceMoney != null) {
            // Only the first wallet entry is used, even if the list holds more.
            balanceMoney = payWay.balanceMoney.get(0);
            walletType = balanceMoney.walletType;
            // The balance goes through BigDecimal before display, so a non-numeric balance string
            // throws here.
            tvWallet.setText(balanceMoney.walletName + "  (" + new BigDecimal(balanceMoney.balance) + ")");
        }

    }

    private void toWalletPay() {

        showPayProgressDialog();
        execute(new FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                // Ext params gathered by the click and the password dialog are merged into the
                // base params, and wallet_type is put afterwards so it replaces any entry with the
                // same key.
                params.putAll(getExtParams());
                params.put("wallet_type", walletType);
                return apiService.toWalletPay(RequestBody.create(MediaType.parse("application/json")
                        , new Gson().toJson(params)));
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                disMissPayProgressDialog();
                // Both branches post a PayFinish carrying the order's flag and pay_source and then
                // close the activity; only the JSON payload differs (paySuccess or payFinal), and
                // a failure also shows the server's message.
                if (result.success()) {
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                    getActivity().finish();
                } else {
                    showToast(result.msg);
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
                    getActivity().finish();
                }
            }
        });
    }

    private boolean checkTotalMoney() {
        // The order total is cut to two decimals without rounding up, e.g. 100.009 becomes 100.00;
        // with points 30 and vouchers 20 the wallet must hold at least 50.00. All three ext-param
        // keys must hold numeric strings here, because a missing entry becomes the text "null",
        // which BigDecimal rejects with NumberFormatException.
        BigDecimal pay_amount = new BigDecimal(String.valueOf(getPayDataInfo().pay_amount)).setScale(2, RoundingMode.DOWN);
        HashMap<String, Object> map = getExtParams();
        BigDecimal point_pay_amount = new BigDecimal(String.valueOf(map.get("point_pay_amount")));
        BigDecimal vouchers_pay_amount = new BigDecimal(String.valueOf(map.get("vouchers_pay_amount")));
        BigDecimal wallet_pay_amount = new BigDecimal(String.valueOf(map.get("wallet_pay_amount")));
        return wallet_pay_amount.compareTo(pay_amount.subtract(point_pay_amount).subtract(vouchers_pay_amount)) >= 0;
    }

    @Override
    public void cleanSelected(String strId) {
        if ("9".equals(strId)) {
            ivWallet.setImageResource(R.mipmap.icon_select_red);
        } else {
            ivWallet.setImageResource(R.mipmap.icon_notselected);
        }
    }

    @Override
    public void pay(String strId, boolean isNeedPwd) {
        if (strId.equals("9")) {
            if (checkTotalMoney()) {
                InputSecondPwdDialog inputSecondPwdDialog = new InputSecondPwdDialog(getContext());
                inputSecondPwdDialog.show();
                inputSecondPwdDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
                inputSecondPwdDialog.setListener(input -> {
                    // The password is stored before toWalletPay runs so that it is merged into the
                    // request body.
                    injectExtParams("opearet_pwd", input);
                    toWalletPay();
                });
            } else {
                showToast("您选择的预存货款额度不足，请确认！");
            }
        }
    }
}
