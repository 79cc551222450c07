package com.velteto.accompanying.activity.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.CoreWebFragment;
import com.velteto.accompanying.activity.ui.fragment.WebFragment;

/**
 * 旧版 H5 主页面：承载 CoreWebFragment（x5 为 true 时用 X5 内核的 WebFragment）。
 * intent：localUrl/statusBarColor（H5 新开窗口）；action/chatroom_id/live_id/title/url/video_url（广告、通知跳转）
 */
public class NewMainActivity extends BaseActivity {

    Fragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        Bundle bundle = new Bundle();
        bundle.putString("localUrl", getIntent().getStringExtra("localUrl"));
        bundle.putString("statusBarColor", getIntent().getStringExtra("statusBarColor"));
        bundle.putString("NotificationAction", getIntent().getStringExtra("action"));
        bundle.putString("chatroom_id", getIntent().getStringExtra("chatroom_id"));
        bundle.putString("live_id", getIntent().getStringExtra("live_id"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        bundle.putString("url", getIntent().getStringExtra("url"));
        bundle.putString("video_url", getIntent().getStringExtra("video_url"));
        bundle.putBoolean("needShowProgress", true);
        webFragment = getIntent().getBooleanExtra("x5", false) ? WebFragment.getInstence(bundle) : CoreWebFragment.getInstence(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commit();
    }
}
