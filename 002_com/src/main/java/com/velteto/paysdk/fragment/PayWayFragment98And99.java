/*
 * Shows the points and vouchers rows of a combined payment and lets the user set how much of each
 * to deduct. init takes both PayWays from the arguments, shows only the rows whose PayWay is
 * present, and fixes the amount at the full balance for a PayWay flagged isCheck. Tapping an
 * unlocked row opens a number dialog whose result goes through checkInput. checkInput caps the
 * value by the order's maximum and by the row's balance, stores it as point_pay_amount or
 * vouchers_pay_amount in the ext params, and refreshes the pay button text. cleanSelected and pay
 * are empty, so this fragment supplies amounts but starts no payment itself.
 */
package com.velteto.paysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.paysdk.InputNumberDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.base.BasePayWayFragment;
import com.velteto.paysdk.model.PayWay;
import com.velteto.paysdk.utils.PayLogS;

import java.math.BigDecimal;

public class PayWayFragment98And99 extends BasePayWayFragment {

    //积分
    @BindView(R2.id.jfLayout)
    LinearLayout jfLayout;
    @BindView(R2.id.jfLabel)
    TextView jfLabel;
    @BindView(R2.id.ifText)
    TextView ifText;
    @BindView(R2.id.ifInput)
    TextView ifInput;
    @BindView(R2.id.line)
    View line;
    //代金券
    @BindView(R2.id.djqLayout)
    LinearLayout djqLayout;
    @BindView(R2.id.djqLabel)
    TextView djqLabel;
    @BindView(R2.id.djqText)
    TextView djqText;
    @BindView(R2.id.djqInput)
    TextView djqInput;


    //组合支付 积分
    private PayWay payWay98;
    //组合支付 代金券
    private PayWay payWay99;

    /**
     * Either argument may be null; init shows only the rows whose PayWay is present.
     */
    public static PayWayFragment98And99 getInstance(PayWay payWay98, PayWay payWay99) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay98", payWay98);
        bundle.putSerializable("payWay99", payWay99);
        PayWayFragment98And99 fragment = new PayWayFragment98And99();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R2.id.jfLayout)
    void jfLayoutClick() {
        // init has already fixed an isCheck way at its full balance, so no dialog is offered for
        // it.
        if (payWay98.isCheck) {
            return;
        }
        // The dialog is titled with the first wallet entry's name and preset with the amount
        // currently shown.
        InputNumberDialog inputNumberDialog = new InputNumberDialog(getContext(), payWay98.balanceMoney.get(0).walletName, ifInput.getText().toString());
        inputNumberDialog.show();
        inputNumberDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
        inputNumberDialog.setListener(input -> {
            // In checkInput, type 1 means points and type 2 means vouchers.
            checkInput(input, 1);
        });
    }


    @OnClick(R2.id.djqLayout)
    void djqLayoutClick() {
        if (payWay99.isCheck) {
            return;
        }
        InputNumberDialog inputNumberDialog = new InputNumberDialog(getContext(), payWay99.balanceMoney.get(0).walletName, djqInput.getText().toString());
        inputNumberDialog.show();
        inputNumberDialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
        inputNumberDialog.setListener(input -> {
            checkInput(input, 2);
        });
    }

    /**
     * The caps are applied in order, first the order maximum and then the balance. Example: maxPay
     * 50, the vouchers field shows 20 and the user enters 40 points; 40+20=60 exceeds 50, so the
     * input becomes 30, and with a points balance of 25 it then drops to 25, which is stored and
     * shown.
     */
    private void checkInput(String input, int type) {
        BigDecimal maxPay;
        if (type == 1) {
            // The edited row's own maxPay caps the sum of both amounts, not this amount alone.
            maxPay = new BigDecimal(payWay98.maxPay);
        } else {
            maxPay = new BigDecimal(payWay99.maxPay);
        }
        BigDecimal inputDecimal;
        try {
            inputDecimal = new BigDecimal(input);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("输入内容有误");
            return;
        }
        BigDecimal other;
        try {
            // This is the other row's current text; empty or non-numeric text counts as zero.
            other = new BigDecimal(type == 1 ? djqInput.getText().toString() : ifInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            other = BigDecimal.ZERO;
        }
        if (inputDecimal.add(other).compareTo(maxPay) > 0) {
            showToast("当前订单最大可抵扣额度：" + maxPay);
            inputDecimal = maxPay.subtract(other);
        }

        if (type == 1) {
            BigDecimal balance = new BigDecimal(payWay98.balanceMoney.get(0).balance);
            if (inputDecimal.compareTo(balance) > 0) {
                showToast(payWay98.balanceMoney.get(0).walletName + "额度超过最高可用额度，已调整为最大额度");
                inputDecimal = balance;
            }
        }

        if (type == 2) {
            BigDecimal balance = new BigDecimal(payWay99.balanceMoney.get(0).balance);
            if (inputDecimal.compareTo(balance) > 0) {
                showToast(payWay99.balanceMoney.get(0).walletName + "额度超过最高可用额度，已调整为最大额度");
                inputDecimal = balance;
            }
        }

        // The same string goes to the ext params and to the text view, so the next checkInput for
        // the other row reads it back as its "other" amount.
        if (type == 1) {
            injectExtParams("point_pay_amount", inputDecimal.toString());
            ifInput.setText(inputDecimal.toString());
        } else {
            injectExtParams("vouchers_pay_amount", inputDecimal.toString());
            djqInput.setText(inputDecimal.toString());
        }
        setPayBtnText();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way98and99;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        PayLogS.d(this.getClass().getName());
        Bundle bundle = getArguments();
        // Both keys must be present, but either value may still be null, which the next check
        // allows as long as one is set.
        if (bundle != null && bundle.containsKey("payWay98") && bundle.containsKey("payWay99")) {
            payWay98 = (PayWay) bundle.getSerializable("payWay98");
            payWay99 = (PayWay) bundle.getSerializable("payWay99");
        } else {
            PayLogS.d(this.getClass().getName() + "支付配置错误");
            return;
        }

        if (payWay98 == null && payWay99 == null) {
            PayLogS.d(this.getClass().getName() + "支付参数错误");
            return;
        }

        // Everything is hidden first so that only rows with a PayWay are shown, and the separator
        // appears only when both are shown.
        jfLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        djqLayout.setVisibility(View.GONE);

        if (payWay98 != null) {
            jfLayout.setVisibility(View.VISIBLE);
            jfLabel.setText(payWay98.balanceMoney.get(0).walletName);
            ifText.setText("(" + payWay98.balanceMoney.get(0).balance + ")");
            // A locked way is filled with its full balance, greyed out and injected at once, so it
            // counts without any tap.
            if (payWay98.isCheck) {
                ifInput.setText(payWay98.balanceMoney.get(0).balance);
                ifInput.setTextColor(Color.parseColor("#999999"));
                injectExtParams("point_pay_amount", payWay98.balanceMoney.get(0).balance);
            }
        }

        if (payWay99 != null) {
            djqLayout.setVisibility(View.VISIBLE);
            djqLabel.setText(payWay99.balanceMoney.get(0).walletName);
            djqText.setText("(" + payWay99.balanceMoney.get(0).balance + ")");
            if (payWay99.isCheck) {
                djqInput.setText(payWay99.balanceMoney.get(0).balance);
                djqInput.setTextColor(Color.parseColor("#999999"));
                injectExtParams("vouchers_pay_amount", payWay99.balanceMoney.get(0).balance);
            }
        }

        if (payWay98 != null && payWay99 != null) {
            line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void cleanSelected(String strId) {
    }

    @Override
    public void pay(String strId, boolean isNeedPwd) {

    }
}
