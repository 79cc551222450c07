package com.velteto.accompanying.basic.sv.cover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.basic.R;

import java.io.File;

/**
 * 选择短视频封面：拖动选择视频中的一帧，保存后以 CoverPath 返回
 */
public class VideoCoverActivity extends AppCompatActivity {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private ImageView coverImage;
    private Bitmap frame;
    private long name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        coverImage = findViewById(R.id.coverImage);
        SeekBar seekBar = findViewById(R.id.seekBar);
        name = getIntent().getLongExtra("name", System.currentTimeMillis());
        long duration = 0;
        try {
            retriever.setDataSource(getIntent().getStringExtra("videoPath"));
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            ToastUtils.showToast("视频文件获取错误");
        }
        seekBar.setMax((int) duration);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.backImage).setOnClickListener(v -> finish());
        findViewById(R.id.doneBtn).setOnClickListener(v -> done());
        showFrame(0);
    }

    private void showFrame(long timeMs) {
        try {
            frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            frame = null;
        }
        coverImage.setImageBitmap(frame);
    }

    private void done() {
        File cover = FileUtils.saveVideoFirstFrame(name, frame);
        if (cover == null) {
            ToastUtils.showToast("获取封面错误");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CoverPath", cover.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
