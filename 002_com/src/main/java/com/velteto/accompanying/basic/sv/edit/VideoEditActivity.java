/*
 * Hosts the video-editing screen: reads a video path and duration limit from the launching intent
 * and, when a path is present, adds a VideoEditFragment to the layout's single container.
 */
package com.velteto.accompanying.basic.sv.edit;

import android.os.Bundle;
import android.view.KeyEvent;

import com.velteto.accompanying.base.activity.NewBaseActivity;
import com.velteto.accompanying.basic.R;

/**
 * 视频编辑
 */
public class VideoEditActivity extends NewBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_container;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String videoPath = getIntent().getStringExtra("videoPath");
        int maxRecordTime = getIntent().getIntExtra("maxDuration", 15000);
        long name = System.currentTimeMillis();
        // A null or empty path shows a toast and returns without adding the fragment, leaving the
        // container empty.
        if (videoPath == null || videoPath.isEmpty()) {
            showToast("视频文件获取错误");
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, VideoEditFragment.getInstance(videoPath, name, maxRecordTime), "VideoEditFragment")
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
