/*
 * Connects ShowPrivacyDialog's view fields and click handlers to its layout. The constructor looks
 * up each required view in source, assigns it to the dialog's field, and attaches debouncing
 * listeners that call agree and cancel. unbind undoes all of this and may run only once.
 */
package com.velteto.accompanying.activity.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.activity.R;

public class ShowPrivacyDialog_ViewBinding implements Unbinder {
  private ShowPrivacyDialog target;

  private View tvOkView;
  private View tvCancelView;

  public ShowPrivacyDialog_ViewBinding(final ShowPrivacyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source; the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'agree'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls agree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.v_b = Utils.findRequiredView(source, R.id.v_b, "field 'v_b'");
    target.ll_b = Utils.findRequiredViewAsType(source, R.id.ll_b, "field 'll_b'", LinearLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ShowPrivacyDialog target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ok = null;
    target.tv_content = null;
    target.v_b = null;
    target.ll_b = null;
    target.rl_home = null;

    // Removing the listeners stops the kept views from holding the anonymous classes that
    // reference the dialog.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
