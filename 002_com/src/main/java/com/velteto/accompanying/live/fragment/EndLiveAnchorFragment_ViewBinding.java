/*
 * Binds EndLiveAnchorFragment's six view fields from its layout and sends taps on the close id to
 * close(). A single unbind call must follow construction. It nulls those fields, detaches the
 * close listener, and throws if it is called again.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;

public class EndLiveAnchorFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null here marks the bindings as already cleared.
   */
  private EndLiveAnchorFragment target;

  private View closeView;

  public EndLiveAnchorFragment_ViewBinding(final EndLiveAnchorFragment target, View source) {
    this.target = target;

    View view;
    target.liveAnchorHeader = Utils.findRequiredViewAsType(source, R.id.liveAnchorHeader, "field 'liveAnchorHeader'", OvalImageView.class);
    target.mailang = Utils.findRequiredViewAsType(source, R.id.mailang, "field 'mailang'", TextView.class);
    target.pv = Utils.findRequiredViewAsType(source, R.id.pv, "field 'pv'", TextView.class);
    target.tv_people = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tv_people'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    // close has no fragment field. closeView keeps the view only so that unbind can remove its
    // listener.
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
    EndLiveAnchorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveAnchorHeader = null;
    target.mailang = null;
    target.pv = null;
    target.tv_people = null;
    target.tv_time = null;
    target.statusBarView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
