/*
 * Shows the wallet entries of pay way 8 as a single-choice list and pays the order from the chosen
 * entry. Tapping a row stores its userId and authMoney in the shared ext params and tells the
 * other ways that "8" is selected. On pay, the code checks that points cover what the wallet and
 * vouchers leave unpaid. It then asks for a second password and sends the wallet payment. Success
 * or failure, it posts a PayFinish event and closes the host activity.
 */
package com.velteto.paysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.velteto.paysdk.InputSecondPwdDialog;
import com.velteto.paysdk.R;
import com.velteto.paysdk.R2;
import com.velteto.paysdk.base.BasePayFragment;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PayWayFragment8 extends BasePayWayFragment {
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Index of the selected row in dataList, or -1 when none is selected; the adapter draws ticks
     * from it.
     */
    int currentIndex = -1;
    DataAdapter dataAdapter;
    String walletType;
    /**
     * Starts empty, so a configuration without wallet data shows an empty list and no entry can be
     * chosen.
     */
    private List<PayWay.Data> dataList = new ArrayList<>();
    private PayWay payWay;

    public static PayWayFragment8 getInstance(PayWay payWay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payWay", payWay);
        PayWayFragment8 fragment = new PayWayFragment8();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_way8;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        PayLogS.d(getClass().getName());
        Bundle bundle = getArguments();
        if (null == bundle) {
            PayLogS.d(getClass().getName() + "支付配置错误");
            return;
        }
        if (!bundle.containsKey("payWay")) {
            PayLogS.d(getClass().getName() + "支付配置错误");
            return;
        }
        payWay = (PayWay) bundle.getSerializable("payWay");
        // Only the first balance entry is used. Its walletType is sent with the payment, and its
        // data rows fill the list.
        if (payWay != null && payWay.balanceMoney != null) {
            PayWay.BalanceMoney balanceMoney = payWay.balanceMoney.get(0);
            if (balanceMoney != null) {
                walletType = balanceMoney.walletType;
                if (balanceMoney.data != null) {
                    dataList = balanceMoney.data;
                }
            }
        }
        dataAdapter = new DataAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(llm);
        recyclerview.setAdapter(dataAdapter);
    }

    /**
     * Sends the ext params plus wallet_type as a JSON body. Both outcomes post a PayFinish event
     * built from the order's flag and pay_source, then finish the activity.
     */
    private void toWalletPay() {
        showPayProgressDialog();
        execute(new BasePayFragment.FragmentTask() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> paramsMap, PayApiService apiService) {
                paramsMap.putAll(getExtParams());
                paramsMap.put("wallet_type", walletType);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(paramsMap));
                return apiService.toWalletPay(body);
            }

            @Override
            public void postResult(PayResult<Object> objectPayResult, Gson gson) {
                disMissPayProgressDialog();
                if (objectPayResult.success()) {
                    // The event carries PayOkInfo.paySuccess as JSON; the failure branch sends
                    // PayOkInfo.payFinal after showing the server message.
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.paySuccess())));
                    getActivity().finish();
                } else {
                    showToast(objectPayResult.msg);
                    EventBus.getDefault().post(new PayFinish(getPayDataInfo().flag, getPayDataInfo().pay_source, VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal())));
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Returns false when no row is chosen, so pay reports a shortfall. Otherwise, with pay_amount
     * truncated to two decimals, the result is true when point_pay_amount is at least pay_amount
     * minus wallet_pay_amount minus vouchers_pay_amount. Example: 100 − 30 − 20 = 50, so 50 points
     * pass and 49.99 do not. All three keys must hold numbers in the ext params.
     */
    private boolean checkTotalMoney() {
        if (currentIndex == -1) {
            return false;
        }
        BigDecimal money = new BigDecimal(String.valueOf(getPayDataInfo().pay_amount)).setScale(2, RoundingMode.DOWN);
        HashMap<String, Object> stringObjectHashMap = getExtParams();
        BigDecimal other_money = new BigDecimal(String.valueOf(stringObjectHashMap.get("point_pay_amount")));
        BigDecimal yhq_money = new BigDecimal(String.valueOf(stringObjectHashMap.get("vouchers_pay_amount")));
        if (other_money.compareTo(money.subtract(new BigDecimal(String.valueOf(stringObjectHashMap.get("wallet_pay_amount")))).subtract(yhq_money)) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void cleanSelected(String payWay) {
        if (!"8".equals(payWay)) {
            currentIndex = -1;
            dataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void pay(String payWay, boolean isShowPwd) {
        if (payWay.equals("8")) {
            boolean isEnough = checkTotalMoney();
            if (isEnough) {
                InputSecondPwdDialog dialog = new InputSecondPwdDialog(getContext());
                dialog.show();
                dialog.setPayColor(getPayDataInfo().deep_color, getPayDataInfo().shallow_color);
                dialog.setListener((s) -> {
                    injectExtParams("opearet_pwd", s);
                    toWalletPay();
                });
            } else {
                showToast("您选择的预存货款额度不足，请确认！");
            }
        }
    }


    /**
     * Looks up the three row views once per holder, so binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWallet;
        ImageView ivWallet;
        RelativeLayout walletLayout;

        ViewHolder(View itemView) {
            super(itemView);
            walletLayout = itemView.findViewById(R.id.walletLayout);
            tvWallet = itemView.findViewById(R.id.tvWallet);
            ivWallet = itemView.findViewById(R.id.ivWallet);
        }
    }

    class DataAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_list_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PayWay.Data data = dataList.get(position);
            holder.tvWallet.setText(data.tip);
            boolean isChecked = position == currentIndex;
            holder.ivWallet.setImageResource(isChecked ? R.mipmap.icon_select_red : R.mipmap.icon_notselected);
            holder.walletLayout.setOnClickListener((View v) -> {
                // A tap on the row already chosen does nothing, so cleanOthers and the ext params
                // are not touched again.
                if (currentIndex == position) {
                    return;
                }
                currentIndex = position;
                notifyDataSetChanged();
                // The other ways are cleared before this row's userId and authMoney become
                // pay_user and wallet_pay_amount.
                cleanOthers("8");
                injectExtParams("pay_user", data.userId);
                injectExtParams("wallet_pay_amount", data.authMoney);
            });
        }


        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
