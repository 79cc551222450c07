/*
 * Connects Camera2BasicFragment to its layout: it looks up views by id, stores them in the
 * fragment's fields, and routes taps on four views to the fragment's click methods through
 * DebouncingOnClickListener. unbind reverses all of it.
 */
package com.velteto.accompanying.basic.facedetector;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class Camera2BasicFragment_ViewBinding implements Unbinder {
  private Camera2BasicFragment target;

  private View llPreviousView;
  private View switchCameraView;
  private View imageViewBackView;
  private View llTishiView;

  /**
   * Each findRequired lookup throws if the layout lacks that id, so the layout must contain every
   * id used here. The clickable views are kept in fields so unbind can detach their listeners.
   */
  public Camera2BasicFragment_ViewBinding(final Camera2BasicFragment target, View source) {
    this.target = target;

    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.soundSwitch, "field 'soundSwitch'", Switch.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.soundSwitchText = Utils.findRequiredViewAsType(source, R.id.soundSwitchText, "field 'soundSwitchText'", TextView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    View view;
    // ll_previous is both a bound field and a click target, so one lookup serves both. The view is
    // cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.ll_previous, "field 'll_previous' and method 'toPreviousClick'");
    target.ll_previous = Utils.castView(view, R.id.ll_previous, "field 'll_previous'", LinearLayout.class);
    llPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchCamera, "method 'toSwitchCamClick'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSwitchCamClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'toCloseClick'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tishi, "method 'showTipClick'");
    llTishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTipClick();
      }
    });
  }

  @Override
  public void unbind() {
    Camera2BasicFragment target = this.target;
    // A second unbind call throws. Nulling the target first marks the binding as cleared, then the
    // fields and listeners are released so the views no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundSwitch = null;
    target.tips = null;
    target.soundSwitchText = null;
    target.statusBarView = null;
    target.ll_previous = null;

    llPreviousView.setOnClickListener(null);
    llPreviousView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    llTishiView.setOnClickListener(null);
    llTishiView = null;
  }
}
