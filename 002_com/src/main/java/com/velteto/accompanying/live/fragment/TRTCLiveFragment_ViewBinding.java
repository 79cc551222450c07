/*
 * Wires a TRTCLiveFragment to its inflated layout. It assigns the fragment's view fields and
 * routes clicks to its handler methods. The constructor looks up each view by id through Butter
 * Knife's Utils, casts it and assigns it to the target, and for clickable views it also keeps the
 * view in a field of this class. Each click runs through a DebouncingOnClickListener, which calls
 * the matching fragment method. unbind reverses all of this: it nulls the fragment's fields,
 * detaches every listener, and may be called only once.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.RoundImageView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.view.PKLayout;
import com.velteto.accompanying.live.view.PKTimeLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCLiveFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are live; unbind sets it to null and uses that to detect a
   * second call.
   */
  private TRTCLiveFragment target;

  /**
   * These fields keep every view that got a click listener, including close, bottomClose and
   * startPush, which have no field on the target. unbind needs them to detach those listeners.
   */
  private View liveImageView;
  private View cameraSettingsView;
  private View beautySettingsView;
  private View bgmSettingsView;
  private View llCameraSettingsView;
  private View llBeautySettingsView;
  private View llBgmSettingsView;
  private View linkMicView;
  private View pkClickView;
  private View closeMicView;
  private View closeView;
  private View bottomCloseView;
  private View startPushView;

  public TRTCLiveFragment_ViewBinding(final TRTCLiveFragment target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: the view is found once, cast into the
    // target field, remembered in this class and given its listener.
    View view;
    target.constraintContainer = Utils.findRequiredViewAsType(source, R.id.constraintContainer, "field 'constraintContainer'", ConstraintLayout.class);
    target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.rootConstraintLayout, "field 'rootConstraintLayout'", ConstraintLayout.class);
    target.liveMessageLayout = Utils.findRequiredViewAsType(source, R.id.liveMessageLayout, "field 'liveMessageLayout'", ConstraintLayout.class);
    target.liveTitle = Utils.findRequiredViewAsType(source, R.id.liveTitle, "field 'liveTitle'", EditText.class);
    target.livePassword = Utils.findRequiredViewAsType(source, R.id.livePassword, "field 'livePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.liveImage, "field 'liveImage' and method 'liveTitleRightClick'");
    target.liveImage = Utils.castView(view, R.id.liveImage, "field 'liveImage'", RoundImageView.class);
    liveImageView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so rapid double taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liveTitleRightClick();
      }
    });
    // Two separate video views are bound; both are required to exist in the layout.
    target.liveView = Utils.findRequiredViewAsType(source, R.id.liveView, "field 'liveView'", TXCloudVideoView.class);
    target.liveView2 = Utils.findRequiredViewAsType(source, R.id.liveView2, "field 'liveView2'", TXCloudVideoView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.redBall = Utils.findRequiredViewAsType(source, R.id.redBall, "field 'redBall'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
    target.messageProgress = Utils.findRequiredViewAsType(source, R.id.messageProgress, "field 'messageProgress'", ProgressBar.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.bottomMessageLayout = Utils.findRequiredViewAsType(source, R.id.bottomMessageLayout, "field 'bottomMessageLayout'", LinearLayout.class);
    target.bottomMessageProgress = Utils.findRequiredViewAsType(source, R.id.bottomMessageProgress, "field 'bottomMessageProgress'", ProgressBar.class);
    target.bottomMessageTv = Utils.findRequiredViewAsType(source, R.id.bottomMessageTv, "field 'bottomMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cameraSettings, "field 'cameraSettings' and method 'cameraSettings'");
    target.cameraSettings = Utils.castView(view, R.id.cameraSettings, "field 'cameraSettings'", ImageView.class);
    cameraSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.beautySettings, "field 'beautySettings' and method 'beautySettings'");
    target.beautySettings = Utils.castView(view, R.id.beautySettings, "field 'beautySettings'", ImageView.class);
    beautySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beautySettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgmSettings, "field 'bgmSettings' and method 'bgmSettings'");
    target.bgmSettings = Utils.castView(view, R.id.bgmSettings, "field 'bgmSettings'", ImageView.class);
    bgmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgmSettings();
      }
    });
    // The PK widgets and the two winner images are fields only; they get no listener here.
    target.pkTimeLayout = Utils.findRequiredViewAsType(source, R.id.pkTimeLayout, "field 'pkTimeLayout'", PKTimeLayout.class);
    target.pkLayout = Utils.findRequiredViewAsType(source, R.id.pkLayout, "field 'pkLayout'", PKLayout.class);
    target.winnerViewLeft = Utils.findRequiredViewAsType(source, R.id.winnerViewLeft, "field 'winnerViewLeft'", ImageView.class);
    target.winnerViewRight = Utils.findRequiredViewAsType(source, R.id.winnerViewRight, "field 'winnerViewRight'", ImageView.class);
    // The notify CheckBox is bound as a field only; any check handling is left to the fragment.
    target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", CheckBox.class);
    // The ll_ containers get their own handlers (llcameraSettings and so on), separate from the
    // handlers on the icon views bound above.
    view = Utils.findRequiredView(source, R.id.ll_cameraSettings, "field 'll_cameraSettings' and method 'llcameraSettings'");
    target.ll_cameraSettings = Utils.castView(view, R.id.ll_cameraSettings, "field 'll_cameraSettings'", LinearLayout.class);
    llCameraSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llcameraSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_beautySettings, "field 'll_beautySettings' and method 'llbeautySettings'");
    target.ll_beautySettings = Utils.castView(view, R.id.ll_beautySettings, "field 'll_beautySettings'", LinearLayout.class);
    llBeautySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llbeautySettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bgmSettings, "field 'll_bgmSettings' and method 'llbgmSettings'");
    target.ll_bgmSettings = Utils.castView(view, R.id.ll_bgmSettings, "field 'll_bgmSettings'", LinearLayout.class);
    llBgmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llbgmSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.linkMic, "field 'linkMic' and method 'linkMic'");
    target.linkMic = Utils.castView(view, R.id.linkMic, "field 'linkMic'", ImageView.class);
    linkMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkMic();
      }
    });
    // The layout id pk feeds the field pkView and the method pkClick. Here it is stored as
    // pkClickView, so the names differ from the id.
    view = Utils.findRequiredView(source, R.id.pk, "field 'pkView' and method 'pkClick'");
    target.pkView = Utils.castView(view, R.id.pk, "field 'pkView'", TextView.class);
    pkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pkClick();
      }
    });
    // closeMicView exists both as a field on the target and as a field of this class; they hold
    // the same view but are cleared separately in unbind.
    view = Utils.findRequiredView(source, R.id.closeMic, "field 'closeMicView' and method 'closeMicClick'");
    target.closeMicView = Utils.castView(view, R.id.closeMic, "field 'closeMicView'", TextView.class);
    closeMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMicClick();
      }
    });
    // Bound as a plain View, with no cast, because only the View type is needed.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    // close, bottomClose and startPush are bound only to methods. The target has no field for
    // them, so the only reference kept is in this class.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomClose, "method 'bottomClose'");
    bottomCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.startPush, "method 'startPushClick'");
    startPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPushClick();
      }
    });
  }

  @Override
  public void unbind() {
    TRTCLiveFragment target = this.target;
    // A second call to unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step throws, this binding counts as cleared.
    this.target = null;

    // Nulling the fragment's view fields drops its references to views from the destroyed layout.
    target.constraintContainer = null;
    target.rootConstraintLayout = null;
    target.liveMessageLayout = null;
    target.liveTitle = null;
    target.livePassword = null;
    target.liveImage = null;
    target.liveView = null;
    target.liveView2 = null;
    target.timeLayout = null;
    target.redBall = null;
    target.timeTv = null;
    target.messageLayout = null;
    target.messageProgress = null;
    target.messageTv = null;
    target.bottomMessageLayout = null;
    target.bottomMessageProgress = null;
    target.bottomMessageTv = null;
    target.cameraSettings = null;
    target.beautySettings = null;
    target.bgmSettings = null;
    target.pkTimeLayout = null;
    target.pkLayout = null;
    target.winnerViewLeft = null;
    target.winnerViewRight = null;
    target.notify = null;
    target.ll_cameraSettings = null;
    target.ll_beautySettings = null;
    target.ll_bgmSettings = null;
    target.linkMic = null;
    target.pkView = null;
    target.closeMicView = null;
    target.statusBarView = null;

    // Each listener captures the target, so removing the listeners breaks the path from the views
    // back to the fragment. The fields are then nulled so this object holds no views either.
    liveImageView.setOnClickListener(null);
    liveImageView = null;
    cameraSettingsView.setOnClickListener(null);
    cameraSettingsView = null;
    beautySettingsView.setOnClickListener(null);
    beautySettingsView = null;
    bgmSettingsView.setOnClickListener(null);
    bgmSettingsView = null;
    llCameraSettingsView.setOnClickListener(null);
    llCameraSettingsView = null;
    llBeautySettingsView.setOnClickListener(null);
    llBeautySettingsView = null;
    llBgmSettingsView.setOnClickListener(null);
    llBgmSettingsView = null;
    linkMicView.setOnClickListener(null);
    linkMicView = null;
    pkClickView.setOnClickListener(null);
    pkClickView = null;
    closeMicView.setOnClickListener(null);
    closeMicView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    bottomCloseView.setOnClickListener(null);
    bottomCloseView = null;
    startPushView.setOnClickListener(null);
    startPushView = null;
  }
}
