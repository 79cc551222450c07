package com.velteto.accompanying.activity.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.CoreWebFragment;

/**
 * 启动广告的网页（intent：url，needShare/title/description/imageUrl 供页面分享）；返回时进入主页面
 */
public class AddWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, CoreWebFragment.getInstence(getIntent().getStringExtra("url"), true))
                .commit();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }
}
