/*
 * Binds PKLayout's four view fields to the views found by id under a source view, and clears them
 * again in unbind.
 */
package com.velteto.accompanying.live.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class PKLayout_ViewBinding implements Unbinder {
  private PKLayout target;

  public PKLayout_ViewBinding(PKLayout target) {
    // The layout itself is the view searched.
    this(target, target);
  }

  public PKLayout_ViewBinding(PKLayout target, View source) {
    this.target = target;

    // Each required lookup throws with the field name in its message when the id is absent.
    target.leftValueView = Utils.findRequiredView(source, R.id.leftValueView, "field 'leftValueView'");
    target.leftValueText = Utils.findRequiredViewAsType(source, R.id.leftValueText, "field 'leftValueText'", TextView.class);
    target.rightValueView = Utils.findRequiredView(source, R.id.rightValueView, "field 'rightValueView'");
    target.rightValueText = Utils.findRequiredViewAsType(source, R.id.rightValueText, "field 'rightValueText'", TextView.class);
  }

  @Override
  public void unbind() {
    PKLayout target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftValueView = null;
    target.leftValueText = null;
    target.rightValueView = null;
    target.rightValueText = null;
  }
}
