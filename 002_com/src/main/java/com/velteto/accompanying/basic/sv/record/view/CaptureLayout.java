package com.velteto.accompanying.basic.sv.record.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velteto.accompanying.basic.sv.record.listener.CaptureListener;

/**
 * 录制按钮：点击先询问是否可以录制（onCLick），startRecord 后开始计时，再次点击或到达时长结束录制
 */
public class CaptureLayout extends FrameLayout {

    private static final long MIN_DURATION = 1500;

    private final TextView button;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptureListener listener;
    private int duration = 15 * 1000;
    private boolean recording;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= duration) {
                stopRecord();
                return;
            }
            if (listener != null) listener.recordProgress((int) (duration - elapsed));
            handler.postDelayed(this, 100);
        }
    };

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText("拍摄");
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        button.setOnClickListener(v -> {
            if (recording) {
                stopRecord();
            } else if (listener != null) {
                listener.onCLick();
            }
        });
    }

    public void setCaptureLisenter(CaptureListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void startRecord() {
        recording = true;
        startTime = SystemClock.uptimeMillis();
        button.setText("停止");
        if (listener != null) listener.recordStart();
        handler.postDelayed(tick, 100);
    }

    private void stopRecord() {
        handler.removeCallbacks(tick);
        long time = SystemClock.uptimeMillis() - startTime;
        recording = false;
        if (listener == null) return;
        if (time < MIN_DURATION) {
            button.setText("拍摄");
            listener.recordShort(time);
        } else {
            listener.recordEnd(Math.min(time, duration));
        }
    }

    public void resetButton() {
        handler.removeCallbacks(tick);
        recording = false;
        button.setText("拍摄");
    }
}
