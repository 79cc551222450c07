package com.velteto.accompanying.basic.sv.record;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velteto.accompanying.basic.R;

/**
 * 短视频录制页，承载 VideoRecordFragment
 */
public class VideoRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, VideoRecordFragment.getInstance(), "VideoRecordFragment")
                    .commit();
        }
    }
}
