/*
 * Wires VideoRecordFragment's annotated view fields and click handlers to a given root view, and
 * removes them in unbind. The constructor finds six views and keeps the three clickable ones in
 * its own fields. It sends their clicks to switchCameraClick, imageViewBackClick and
 * selectVideoClick. unbind nulls the six target fields, clears the three listeners, and can run
 * only once.
 */
package com.velteto.accompanying.basic.sv.record;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.sv.record.view.CameraView;
import com.velteto.accompanying.basic.sv.record.view.CaptureLayout;

public class VideoRecordFragment_ViewBinding implements Unbinder {
  private VideoRecordFragment target;

  private View viewSwitchCamera;

  private View viewImageViewBack;

  private View viewSelectVideo;

  /**
   * Takes the root view explicitly, and every lookup searches under source; findRequiredView
   * throws if an id is missing.
   */
  @UiThread
  public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
    this.target = target;

    View view;
    // statusBarView needs no cast because the field is a plain View.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.switchCamera, "field 'switchCamera' and method 'switchCameraClick'");
    target.switchCamera = Utils.castView(view, R.id.switchCamera, "field 'switchCamera'", ImageView.class);
    viewSwitchCamera = view;
    // The debouncing listener filters out rapid repeated taps, so a quick double tap does not
    // toggle the camera twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'imageViewBackClick'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    viewImageViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageViewBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectVideo, "field 'selectVideo' and method 'selectVideoClick'");
    target.selectVideo = Utils.castView(view, R.id.selectVideo, "field 'selectVideo'", ImageView.class);
    viewSelectVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectVideoClick();
      }
    });
    // captureLayout is bound by type only, because its click handling lives in the fragment's
    // CaptureListener rather than here.
    target.captureLayout = Utils.findRequiredViewAsType(source, R.id.captureLayout, "field 'captureLayout'", CaptureLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw, so the release happens once.
    this.target = null;

    target.statusBarView = null;
    target.cameraView = null;
    target.switchCamera = null;
    target.imageViewBack = null;
    target.selectVideo = null;
    target.captureLayout = null;

    // Listeners are removed because each one holds a reference to the fragment.
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewImageViewBack.setOnClickListener(null);
    viewImageViewBack = null;
    viewSelectVideo.setOnClickListener(null);
    viewSelectVideo = null;
  }
}
