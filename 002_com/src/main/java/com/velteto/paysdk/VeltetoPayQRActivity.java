package com.velteto.paysdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velteto.paysdk.base.PayBaseActivity;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.model.PayQREvent;
import com.velteto.paysdk.model.PayResult;
import com.velteto.paysdk.model.ResultData;
import com.velteto.paysdk.net.PayApiService;
import com.velteto.paysdk.utils.PayLogS;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码支付：type 0 微信扫码，1 支付宝扫码；展示收款二维码，用户付款后查询支付结果并通知收银台（PayQREvent）
 */
public class VeltetoPayQRActivity extends PayBaseActivity {

    private PayDataInfo payDataInfo;
    private HashMap<String, Object> extParams;
    private int type;
    private String openid;
    private String trId;
    private ImageView ivQR;
    private TextView tvTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_velteto_pay_qr;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        payDataInfo = (PayDataInfo) bundle.getSerializable("PayDataInfo");
        extParams = (HashMap<String, Object>) bundle.getSerializable("extParams");
        type = bundle.getInt("type");
        openid = bundle.getString("openid");
        ivQR = findViewById(R.id.ivQR);
        tvTip = findViewById(R.id.tvTip);
        tvTip.setText(type == 0 ? "请使用微信扫码支付" : "请使用支付宝扫码支付");
        findViewById(R.id.ivBack).setOnClickListener(v -> close());
        findViewById(R.id.btnPayed).setOnClickListener(v -> queryPay());
        getQRCode();
    }

    private void getQRCode() {
        execute(new ActivityTask<Object>() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.putAll(extParams);
                params.put("openid", openid);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
                if (type == 0) {
                    return apiService.toWeChatQR(body);
                }
                return apiService.toAliPayQR(body).map(r -> (PayResult<Object>) (PayResult) r);
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                if (result.success() && result.hasData()) {
                    ResultData data = gson.fromJson(result.data.toString(), ResultData.class);
                    trId = data.tr_id;
                    String code = data.qr_code != null ? data.qr_code : data.QRAuthCode;
                    ivQR.setImageBitmap(createQRCode(code, 400));
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void queryPay() {
        if (trId == null) {
            showToast("二维码获取中，请稍候");
            return;
        }
        execute(new ActivityTask<Object>() {
            @Override
            public Observable<PayResult<Object>> doInBackground(Map<String, Object> params, PayApiService apiService) {
                params.put("tr_id", trId);
                return apiService.queryPayResult(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params)));
            }

            @Override
            public void postResult(PayResult<Object> result, Gson gson) {
                if (result.success()) {
                    EventBus.getDefault().post(new PayQREvent(1, "ok"));
                    finish();
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void errorResult(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void close() {
        EventBus.getDefault().post(new PayQREvent(2, "close"));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static Bitmap createQRCode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            PayLogS.d("二维码生成失败 " + e.getMessage());
            return null;
        }
    }
}
