package com.velteto.paysdk;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velteto.paysdk.model.PayFinish;
import com.velteto.paysdk.model.PayOkInfo;
import com.velteto.paysdk.utils.VeltetoPayUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 旧版收银台入口：显示应付金额与订单，关闭时通知支付已关闭
 */
public class VeltetoPayActivityO extends AppCompatActivity {

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        double pay = bundle.containsKey("pay_amount") ? bundle.getDouble("pay_amount") : bundle.getDouble("pay");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView tvPay = new TextView(this);
        tvPay.setText("应付 ￥" + VeltetoPayUtils.getPayTwoPointValue((float) pay));
        layout.addView(tvPay);
        String order = bundle.containsKey("order_no") ? bundle.getString("order_no") : bundle.getString("order");
        if (order != null) {
            TextView tvOrder = new TextView(this);
            tvOrder.setText("订单号 " + order);
            layout.addView(tvOrder);
        }
        TextView tvClose = new TextView(this);
        tvClose.setText("关闭");
        tvClose.setOnClickListener(v -> onBackPressed());
        layout.addView(tvClose);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new PayFinish(bundle.getInt("flag"), bundle.getString("pay_source"),
                VeltetoPayUtils.getGson().toJson(PayOkInfo.payFinal("close"))));
        super.onBackPressed();
    }
}
