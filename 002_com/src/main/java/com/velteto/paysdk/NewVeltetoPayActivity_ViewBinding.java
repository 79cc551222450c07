/*
 * Binds NewVeltetoPayActivity's annotated views and clicks. The constructor looks up each view
 * under source, throwing when a required id is missing, and routes btnPay and ivBack clicks
 * through debouncing listeners to callPay and backClick. unbind reverses this, clearing fields and
 * listeners.
 */
package com.velteto.paysdk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewVeltetoPayActivity_ViewBinding implements Unbinder {
  private NewVeltetoPayActivity target;

  private View btnPayView;

  private View ivBackView;

  public NewVeltetoPayActivity_ViewBinding(NewVeltetoPayActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewVeltetoPayActivity_ViewBinding(final NewVeltetoPayActivity target, View source) {
    this.target = target;

    target.payNumStart = Utils.findRequiredViewAsType(source, R.id.payNumStart, "field 'payNumStart'", TextView.class);
    target.payNumEnd = Utils.findRequiredViewAsType(source, R.id.payNumEnd, "field 'payNumEnd'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'callPay'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", TextView.class);
    btnPayView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'backClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewVeltetoPayActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payNumStart = null;
    target.payNumEnd = null;
    target.toolBar = null;
    target.btnPay = null;

    // Listeners are removed so the views no longer call into the activity.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
