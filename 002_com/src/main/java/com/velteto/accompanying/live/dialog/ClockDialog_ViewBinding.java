/*
 * Binds ClockDialog's views to its fields and wires its three click handlers through ButterKnife's
 * DebouncingOnClickListener, which suppresses near-simultaneous repeat clicks. unbind nulls the
 * fields and removes those listeners, and throws if called a second time.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class ClockDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null to block a repeated unbind.
   */
  private ClockDialog target;

  /**
   * Views carrying click listeners are kept here so unbind can detach them after the dialog's
   * fields are cleared.
   */
  private View rootView;
  private View rlBtnView;
  private View llContentView;

  public ClockDialog_ViewBinding(final ClockDialog target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has the wrong type.
    target.card_recommond = Utils.findRequiredViewAsType(source, R.id.card_recommond, "field 'card_recommond'", CardView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_bg_ok = Utils.findRequiredViewAsType(source, R.id.iv_bg_ok, "field 'iv_bg_ok'", ImageView.class);
    target.rl_s = Utils.findRequiredViewAsType(source, R.id.rl_s, "field 'rl_s'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_root, "field 'mRootView' and method 'mRootViewClick'");
    target.mRootView = view;
    rootView = view;
    // A tap on the root view dismisses the dialog through mRootViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mRootViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn, "field 'rl_btn' and method 'toClockClick'");
    target.rl_btn = Utils.castView(view, R.id.rl_btn, "field 'rl_btn'", RelativeLayout.class);
    rlBtnView = view;
    // Debouncing makes taps that land together call toClockClick once rather than sending two
    // clock-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content' and method 'toContentClick'");
    target.ll_content = Utils.castView(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    llContentView = view;
    // The handler does nothing, but registering it makes the content area consume taps so they do
    // not reach the dismissing root view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContentClick();
      }
    });
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Bound as plain Views because the dialog only changes their visibility.
    target.view_one = Utils.findRequiredView(source, R.id.view_one, "field 'view_one'");
    target.view_two = Utils.findRequiredView(source, R.id.view_two, "field 'view_two'");
  }

  @Override
  public void unbind() {
    ClockDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_recommond = null;
    target.iv_bg = null;
    target.iv_bg_ok = null;
    target.rl_s = null;
    target.mRootView = null;
    target.rl_btn = null;
    target.ll_content = null;
    target.tv_clock = null;
    target.tv_time = null;
    target.view_one = null;
    target.view_two = null;

    // Listeners are removed through the retained references because the dialog's matching fields
    // were just nulled.
    rootView.setOnClickListener(null);
    rootView = null;
    rlBtnView.setOnClickListener(null);
    rlBtnView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
