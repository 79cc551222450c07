/*
 * Connects PayWayFragment6And7 to its layout. The constructor finds each view by id, assigns it to
 * the matching field, and sends clicks on the three row layouts to the fragment's click methods.
 * unbind undoes all of this, and the two must run in that order, once each.
 */
package com.velteto.paysdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.paysdk.R;

public class PayWayFragment6And7_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; the null value is how a repeated unbind is
   * detected.
   */
  private PayWayFragment6And7 target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment's fields
   * have been cleared.
   */
  private View qbLayoutView;
  private View wechatLayoutView;
  private View alipayLayoutView;

  public PayWayFragment6And7_ViewBinding(final PayWayFragment6And7 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout missing any bound view
    // fails at bind time, not at first use.
    view = Utils.findRequiredView(source, R.id.qbLayout, "field 'qbLayout' and method 'qbLayoutClick'");
    target.qbLayout = Utils.castView(view, R.id.qbLayout, "field 'qbLayout'", LinearLayout.class);
    qbLayoutView = view;
    // DebouncingOnClickListener drops quick repeat taps, so one tap opens a single amount dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qbLayoutClick();
      }
    });
    target.qbLabel = Utils.findRequiredViewAsType(source, R.id.qbLabel, "field 'qbLabel'", TextView.class);
    target.qbInput = Utils.findRequiredViewAsType(source, R.id.qbInput, "field 'qbInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechatLayout, "field 'wechatLayout' and method 'wechatLayoutClick'");
    target.wechatLayout = Utils.castView(view, R.id.wechatLayout, "field 'wechatLayout'", RelativeLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLayoutClick();
      }
    });
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.ivWechat, "field 'ivWechat'", ImageView.class);
    target.lineWechat = Utils.findRequiredView(source, R.id.lineWechat, "field 'lineWechat'");
    target.lineAlipay = Utils.findRequiredView(source, R.id.lineAlipay, "field 'lineAlipay'");
    view = Utils.findRequiredView(source, R.id.alipayLayout, "field 'alipayLayout' and method 'alipayLayoutClick'");
    target.alipayLayout = Utils.castView(view, R.id.alipayLayout, "field 'alipayLayout'", RelativeLayout.class);
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipayLayoutClick();
      }
    });
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.ivAlipay, "field 'ivAlipay'", ImageView.class);
  }

  @Override
  public void unbind() {
    PayWayFragment6And7 target = this.target;
    // A second unbind fails fast here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qbLayout = null;
    target.qbLabel = null;
    target.qbInput = null;
    target.wechatLayout = null;
    target.ivWechat = null;
    target.lineWechat = null;
    target.lineAlipay = null;
    target.alipayLayout = null;
    target.ivAlipay = null;

    // Listeners are removed so the retained views no longer call into the fragment.
    qbLayoutView.setOnClickListener(null);
    qbLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
  }
}
