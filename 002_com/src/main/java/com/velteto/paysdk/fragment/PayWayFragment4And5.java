/*
 * Offers up to two rows, codes "4" and "5", that start payment directly on click rather than
 * through pay. The code "4" row runs toWechatOauth, and a later PayEvent with code 101 opens
 * VeltetoPayQRActivity in type 0 carrying the openid. The code "5" row opens the same activity at
 * once, in type 1 with an empty openid. Either path can first collect a second password through
 * InputSecondPwdDialog, stored as opearet_pwd. init shows the rows and divider according to which
 * PayWay arguments are present, and EventBus registration spans init to onDestroy.
 */
package com.velteto.paysdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.paysdk.InputSecondPwdDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.VeltetoPayQRActivity;
import com.velteto.paysdk.base.BasePayWayFragment;
import com.velteto.paysdk.model.PayEvent;
import com.velteto.paysdk.model.PayWay;
import com.velteto.paysdk.utils.PayLogS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayFragment4And5 extends BasePayWayFragment {


    @BindView(R2.id.wechatLayout)
    RelativeLayout wechatLayout;


    @BindView(R2.id.line)
    View line;

    @BindView(R2.id.alipayLayout)
    RelativeLayout alipayLayout;

    private PayWay payWay4;

    private PayWay payWay5;


    @OnClick(R2.id.wechatLayout)
    void wechatLayoutClick() {
        // cleanOthers("4") below runs immediately. When the dialog is shown, toWechatOauth waits
        // until a password is entered.
        if (checkIfNeedShowPwdDialog()) {
            InputSecondPwdDialog dialog = new InputSecondPwdDialog(getContext());
            dialog.show();
            dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
            dialog.setListener((paypwd) -> {
                injectExtParams("opearet_pwd", paypwd);
                toWechatOauth();
            });
        } else {
            toWechatOauth();
        }
        cleanOthers("4");
    }


    @OnClick(R2.id.alipayLayout)
    void alipayLayoutClick() {
        // Same pattern as the code "4" row, except that it opens the QR screen instead.
        if (checkIfNeedShowPwdDialog()) {
            InputSecondPwdDialog dialog = new InputSecondPwdDialog(getContext());
            dialog.show();
            dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
            dialog.setListener((paypwd) -> {
                injectExtParams("opearet_pwd", paypwd);
                toQRActivity();
            });
        } else {
            toQRActivity();
        }
        cleanOthers("5");
    }

    /**
     * Opens type 1 with an empty openid. PayDataInfo and the current ext params travel in a nested
     * bundle under the key "bundle".
     */
    private void toQRActivity() {
        Intent intent = new Intent(getContext(), VeltetoPayQRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayDataInfo", getPayDataInfo());
        bundle.putInt("type", 1);
        bundle.putString("openid", "");
        bundle.putSerializable("extParams", getExtParams());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way4and5;
    }

    public static PayWayFragment4And5 getInstance(PayWay payWay4, PayWay payWay5) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay4", payWay4);
        bundle.putSerializable("payWay5", payWay5);
        PayWayFragment4And5 fragment = new PayWayFragment4And5();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing; this fragment starts payment from its row clicks.
     */
    @Override
    public void pay(final String currentPayWay, boolean checkPwd) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        PayLogS.d(getClass().getName());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("payWay4") && bundle.containsKey("payWay5")) {
            payWay4 = (PayWay) bundle.getSerializable("payWay4");
            payWay5 = (PayWay) bundle.getSerializable("payWay5");
            // Same rules as in PayWayFragment2And3: nothing changes if both are null, and the
            // divider appears only when both rows are shown.
            if (payWay4 == null && payWay5 == null) {
                PayLogS.d(getClass().getName() + "支付参数错误");
                return;
            }
            wechatLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            if (payWay4 != null) {
                wechatLayout.setVisibility(View.VISIBLE);
            }
            if (payWay5 != null) {
                alipayLayout.setVisibility(View.VISIBLE);
            }
            if (payWay4 != null && payWay5 != null) {
                line.setVisibility(View.VISIBLE);
            }

        } else {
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
        // Only resets the wallet fields, since this layout has no selection icons to redraw.
        if ("4".equals(payWay) || "5".equals(payWay)) {
            injectExtParams("pay_user", "0");
            injectExtParams("wallet_pay_amount", "0");
        }
    }

    /**
     * 支付事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rPayEvent(PayEvent payEvent) {
        // Fires only while code "4" is current; the event message becomes the openid for a type 0
        // QR screen.
        if (payEvent != null && payEvent.code == 101 && "4".equals(getCurrentPayWay())) {
            Intent intent = new Intent(getContext(), VeltetoPayQRActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayDataInfo", getPayDataInfo());
            bundle.putInt("type", 0);
            bundle.putString("openid", payEvent.message);
            bundle.putSerializable("extParams", getExtParams());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

}
