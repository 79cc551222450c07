/*
 * Connects PayWayFragment4And5's three view fields and two click handlers to the inflated layout,
 * and clears them again in unbind.
 */
package com.velteto.paysdk.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.paysdk.R;

public class PayWayFragment4And5_ViewBinding implements Unbinder {
  private PayWayFragment4And5 target;

  /**
   * Held so that unbind can detach the click listeners.
   */
  private View wechatLayoutView;
  private View alipayLayoutView;

  /**
   * Utils.findRequiredView throws for a missing id. Unlike the 2And3 binding, there are no icon
   * views to look up here.
   */
  public PayWayFragment4And5_ViewBinding(final PayWayFragment4And5 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wechatLayout, "field 'wechatLayout' and method 'wechatLayoutClick'");
    target.wechatLayout = Utils.castView(view, R.id.wechatLayout, "field 'wechatLayout'", RelativeLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLayoutClick();
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.alipayLayout, "field 'alipayLayout' and method 'alipayLayoutClick'");
    target.alipayLayout = Utils.castView(view, R.id.alipayLayout, "field 'alipayLayout'", RelativeLayout.class);
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipayLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayWayFragment4And5 target = this.target;
    // target is nulled on the first unbind, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechatLayout = null;
    target.line = null;
    target.alipayLayout = null;

    // Detaching the listeners drops the views' references to the fragment, which those listeners
    // call into.
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
  }
}
