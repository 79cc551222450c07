package com.velteto.accompanying.basic.oa;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.basic.R;

/**
 * 协议网页：bundle 中 type 1 用户协议，2 隐私政策
 */
public class WebAgreeActivity extends NewBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_agree;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        int type = bundle == null ? 2 : bundle.getInt("type", 2);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(type == 1 ? "用户协议" : "隐私政策");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(BuildConfigWapper.SX_API + "open-api/agreement/" + type + ".html");
    }
}
