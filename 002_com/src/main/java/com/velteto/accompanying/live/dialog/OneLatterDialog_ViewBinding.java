/*
 * Hooks the close view in the OneLatterDialog layout to the dialog's closeDialog method and
 * removes that hook on unbind.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class OneLatterDialog_ViewBinding implements Unbinder {
  private OneLatterDialog target;

  private View viewClose;

  @UiThread
  public OneLatterDialog_ViewBinding(final OneLatterDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no close view, naming the method in its message.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; otherwise the listener is removed and both references are dropped,
    // so neither the dialog nor the view stays held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
