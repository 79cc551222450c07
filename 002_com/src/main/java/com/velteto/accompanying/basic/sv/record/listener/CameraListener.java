package com.velteto.accompanying.basic.sv.record.listener;

import android.graphics.Bitmap;

public interface CameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame, long duration);
}
