/*
 * Connects LivePushFragment's bound view fields and click handlers to its inflated layout in the
 * ButterKnife binding pattern. The constructor looks up each view by id, casts it and assigns the
 * six fields. It also attaches debouncing click listeners that forward to close, cameraSettings,
 * beautySettings, bgmSettings and startPush. unbind undoes this once: it nulls the fields and
 * detaches each listener, using the view references the constructor kept.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePushFragment_ViewBinding implements Unbinder {
  private LivePushFragment target;

  /**
   * Clicked views are kept only so unbind can remove their listeners later.
   */
  private View viewClose;

  private View viewBeautySettings;

  private View viewBgmSettings;

  private View viewCameraSettings;

  private View viewStartPush;

  /**
   * Each lookup throws when the layout lacks the id, and the description string names the field or
   * method in the error message. close is both a field and a click target, so one lookup serves
   * both.
   */
  public LivePushFragment_ViewBinding(final LivePushFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", AppCompatImageView.class);
    viewClose = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap calls the fragment
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.liveView = Utils.findRequiredViewAsType(source, R.id.liveView, "field 'liveView'", TXCloudVideoView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.redBall = Utils.findRequiredViewAsType(source, R.id.redBall, "field 'redBall'", ImageView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cameraSettings, "method 'cameraSettings'");
    viewCameraSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.beautySettings, "method 'beautySettings'");
    viewBeautySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beautySettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgmSettings, "method 'bgmSettings'");
    viewBgmSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgmSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.startPush, "method 'startPush'");
    viewStartPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView so startPush can read and change the button's
        // label.
        target.startPush(Utils.<TextView>castParam(p0, "doClick", 0, "startPush", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    LivePushFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.liveView = null;
    target.timeLayout = null;
    target.timeTv = null;
    target.redBall = null;
    target.messageTv = null;

    // Detaching the listeners drops the views' references back to the fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCameraSettings.setOnClickListener(null);
    viewCameraSettings = null;
    viewBeautySettings.setOnClickListener(null);
    viewBeautySettings = null;
    viewBgmSettings.setOnClickListener(null);
    viewBgmSettings = null;
    viewStartPush.setOnClickListener(null);
    viewStartPush = null;
  }
}
