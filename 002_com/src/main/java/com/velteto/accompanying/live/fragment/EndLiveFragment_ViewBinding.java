/*
 * Binds EndLiveFragment's seven view fields from its layout. It installs debounced listeners on
 * follow and close that call followClick and close. unbind must run once after construction. It
 * nulls the fields, removes both listeners, and throws if the bindings were already cleared.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;

public class EndLiveFragment_ViewBinding implements Unbinder {
  private EndLiveFragment target;

  /**
   * Kept so unbind can detach the listener; the same view is also stored in the fragment's follow
   * field.
   */
  private View followView;

  private View closeView;

  public EndLiveFragment_ViewBinding(final EndLiveFragment target, View source) {
    this.target = target;

    View view;
    target.liveAnchorHeader = Utils.findRequiredViewAsType(source, R.id.liveAnchorHeader, "field 'liveAnchorHeader'", OvalImageView.class);
    // The anchorName id binds to the field anchorNameTv. viewNum and viewDuration likewise bind to
    // fields ending in Tv.
    target.anchorNameTv = Utils.findRequiredViewAsType(source, R.id.anchorName, "field 'anchorNameTv'", TextView.class);
    target.anchorSex = Utils.findRequiredViewAsType(source, R.id.anchorSex, "field 'anchorSex'", ImageView.class);
    target.gonghui = Utils.findRequiredViewAsType(source, R.id.gonghui, "field 'gonghui'", ImageView.class);
    target.viewNumTv = Utils.findRequiredViewAsType(source, R.id.viewNum, "field 'viewNumTv'", TextView.class);
    target.viewDurationTv = Utils.findRequiredViewAsType(source, R.id.viewDuration, "field 'viewDurationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'followClick'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam passes the tapped view as a TextView, which followClick reads and relabels.
        target.followClick(Utils.castParam(p0, "doClick", 0, "followClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    EndLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveAnchorHeader = null;
    target.anchorNameTv = null;
    target.anchorSex = null;
    target.gonghui = null;
    target.viewNumTv = null;
    target.viewDurationTv = null;
    target.follow = null;

    followView.setOnClickListener(null);
    followView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
