/*
 * Butter Knife binding that assigns previewView and graphicOverlay from the inflated view by id,
 * requiring each to exist with the right type. unbind clears those fields, and a second call
 * throws.
 */
package com.velteto.accompanying.basic.facedetector.camerax;

import android.view.View;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class CameraXFaceDetectionFragment_ViewBinding implements Unbinder {
  private CameraXFaceDetectionFragment target;

  public CameraXFaceDetectionFragment_ViewBinding(CameraXFaceDetectionFragment target, View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphicOverlay, "field 'graphicOverlay'", GraphicOverlay.class);
  }

  @Override
  public void unbind() {
    CameraXFaceDetectionFragment target = this.target;
    // The cleared target marks the binding as already undone, so unbind works once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.graphicOverlay = null;
  }
}
