/*
 * Stand-in for CJT2325's CameraLibrary (com.cjt2325.cameralibrary.listener.JCameraListener), which no registry
 * serves; 002_com's picker (com.velteto.lib.rolmexselectfile.ui.ActivityCamera) calls it. Written from
 * that caller. The library drives the device camera, which isn't here.
 */
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/** Results of the camera view: a photo, or a recorded video with its first frame. */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
