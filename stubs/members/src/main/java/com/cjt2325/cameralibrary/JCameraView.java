/*
 * Stand-in for CJT2325's CameraLibrary (com.cjt2325.cameralibrary.JCameraView), which no registry
 * serves; 002_com's picker (com.velteto.lib.rolmexselectfile.ui.ActivityCamera) calls it. Written from
 * that caller. The library drives the device camera, which isn't here.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

/**
 * Keeps what the app sets (save path, features, quality, listeners) and logs the calls. It opens no
 * camera: it shows that no camera is available, and its left and right buttons call the app's
 * listeners as the library's do.
 */
public class JCameraView extends FrameLayout {
    private static final String TAG = "JCameraView";

    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private boolean resumed;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView message = new TextView(context);
        message.setText("相机不可用");
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView left = new TextView(context);
        left.setText("返回");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        TextView right = new TextView(context);
        right.setText("确定");
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Folder the recorded videos go to. */
    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
        Log.i(TAG, "setSaveVideoPath " + path);
    }

    /** What the capture button does: 257 photo only, 258 video only, 259 both. */
    public void setFeatures(int state) {
        features = state;
        Log.i(TAG, "setFeatures " + state);
    }

    /** Video bit rate. */
    public void setMediaQuality(int quality) {
        mediaQuality = quality;
        Log.i(TAG, "setMediaQuality " + quality);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightClickListener = listener;
    }

    /** The library opens the camera here; there is none: it is logged. */
    public void onResume() {
        resumed = true;
        Log.i(TAG, "onResume: no camera (features " + features + ", quality " + mediaQuality + ", path " + saveVideoPath + ")");
    }

    /** The library releases the camera here. */
    public void onPause() {
        resumed = false;
        Log.i(TAG, "onPause");
    }
}
