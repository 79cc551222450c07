/*
 * Connects the fragment's view fields to the views of an inflated layout, and releases them again.
 * The constructor looks up twelve views by id with Butter Knife's findRequiredViewAsType, which
 * throws an exception naming the field when a view is missing or has another type. unbind sets the
 * same twelve fields on the fragment to null and refuses a second call.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.widget.OnlyPlayView;

public class CompanyLiveViewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it; a null value marks the bindings as already released.
   */
  private CompanyLiveViewFragment target;

  public CompanyLiveViewFragment_ViewBinding(CompanyLiveViewFragment target, View source) {
    this.target = target;

    // The quoted field description is used only in the error raised when the lookup fails.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", OnlyPlayView.class);
    target.iv_top_adv = Utils.findRequiredViewAsType(source, R.id.iv_top_adv, "field 'iv_top_adv'", ImageView.class);
    target.iv_bottom_adv = Utils.findRequiredViewAsType(source, R.id.iv_bottom_adv, "field 'iv_bottom_adv'", ImageView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", LinearLayout.class);
    target.tipProgress = Utils.findRequiredViewAsType(source, R.id.tipProgress, "field 'tipProgress'", ProgressBar.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.rl_center = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rl_center'", RelativeLayout.class);
    target.tv_roll = Utils.findRequiredViewAsType(source, R.id.tv_roll, "field 'tv_roll'", TextView.class);
    target.sc_roll = Utils.findRequiredViewAsType(source, R.id.sc_roll, "field 'sc_roll'", HorizontalScrollView.class);
    target.rl_bf_layout = Utils.findRequiredViewAsType(source, R.id.rl_bf_layout, "field 'rl_bf_layout'", RelativeLayout.class);
    target.tv_bf_time = Utils.findRequiredViewAsType(source, R.id.tv_bf_time, "field 'tv_bf_time'", TextView.class);
    target.tv_bf_title = Utils.findRequiredViewAsType(source, R.id.tv_bf_title, "field 'tv_bf_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyLiveViewFragment target = this.target;
    // This null check is the only guard against unbinding twice. target is cleared before the
    // fields, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.iv_top_adv = null;
    target.iv_bottom_adv = null;
    target.tipLayout = null;
    target.tipProgress = null;
    target.tip = null;
    target.rl_center = null;
    target.tv_roll = null;
    target.sc_roll = null;
    target.rl_bf_layout = null;
    target.tv_bf_time = null;
    target.tv_bf_title = null;
  }
}
