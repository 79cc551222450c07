/*
 * Connects the MoreDialog layout's warningLayout and closeBtn views to the dialog's
 * warningLayoutClick and dismissClick handlers, and keeps both views so unbind can detach their
 * listeners.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  private View viewWarningLayout;

  private View viewCloseBtn;

  @UiThread
  public MoreDialog_ViewBinding(final MoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the inflated layout, naming the method
    // in its message.
    view = Utils.findRequiredView(source, R.id.warningLayout, "method 'warningLayoutClick'");
    viewWarningLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.warningLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'dismissClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails fast; clearing the listeners and references lets the dialog and its
    // views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewWarningLayout.setOnClickListener(null);
    viewWarningLayout = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
