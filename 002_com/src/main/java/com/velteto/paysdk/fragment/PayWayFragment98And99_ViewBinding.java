/*
 * Connects PayWayFragment98And99 to its inflated layout: each field is looked up by id in source,
 * checked against its type and assigned. The two row layouts get click listeners that call
 * jfLayoutClick and djqLayoutClick, and those row views are also kept here so unbind can detach
 * their listeners. unbind nulls every bound field and listener, and a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.velteto.paysdk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.paysdk.R;

public class PayWayFragment98And99_ViewBinding implements Unbinder {
  private PayWayFragment98And99 target;

  /**
   * Held only so unbind can remove this row's click listener.
   */
  private View viewJfLayout;

  private View viewDjqLayout;

  public PayWayFragment98And99_ViewBinding(final PayWayFragment98And99 target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.jfLayout, "field 'jfLayout' and method 'jfLayoutClick'");
    target.jfLayout = Utils.castView(view, R.id.jfLayout, "field 'jfLayout'", LinearLayout.class);
    viewJfLayout = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the row opens
    // one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jfLayoutClick();
      }
    });
    target.jfLabel = Utils.findRequiredViewAsType(source, R.id.jfLabel, "field 'jfLabel'", TextView.class);
    target.ifText = Utils.findRequiredViewAsType(source, R.id.ifText, "field 'ifText'", TextView.class);
    target.ifInput = Utils.findRequiredViewAsType(source, R.id.ifInput, "field 'ifInput'", TextView.class);
    // line is used only for visibility, so it stays a plain View and needs no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.djqLayout, "field 'djqLayout' and method 'djqLayoutClick'");
    target.djqLayout = Utils.castView(view, R.id.djqLayout, "field 'djqLayout'", LinearLayout.class);
    viewDjqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.djqLayoutClick();
      }
    });
    target.djqLabel = Utils.findRequiredViewAsType(source, R.id.djqLabel, "field 'djqLabel'", TextView.class);
    target.djqText = Utils.findRequiredViewAsType(source, R.id.djqText, "field 'djqText'", TextView.class);
    target.djqInput = Utils.findRequiredViewAsType(source, R.id.djqInput, "field 'djqInput'", TextView.class);
  }

  @Override
  public void unbind() {
    PayWayFragment98And99 target = this.target;
    // target is copied and then cleared first, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jfLayout = null;
    target.jfLabel = null;
    target.ifText = null;
    target.ifInput = null;
    target.line = null;
    target.djqLayout = null;
    target.djqLabel = null;
    target.djqText = null;
    target.djqInput = null;

    // Removing the listeners stops the released views from calling back into the fragment.
    viewJfLayout.setOnClickListener(null);
    viewJfLayout = null;
    viewDjqLayout.setOnClickListener(null);
    viewDjqLayout = null;
  }
}
