/*
 * Stand-in for CJT2325's CameraLibrary (com.cjt2325.cameralibrary.listener.ClickListener), which no registry
 * serves; 002_com's picker (com.velteto.lib.rolmexselectfile.ui.ActivityCamera) calls it. Written from
 * that caller. The library drives the device camera, which isn't here.
 */
package com.cjt2325.cameralibrary.listener;

/** A click on the camera view's left or right button. */
public interface ClickListener {
    void onClick();
}
