/*
 * Wires a TopUpChoosePayDialog to its layout: the constructor looks up the balance TextView and
 * the RecyclerView by id and fails if either is missing or has the wrong type, and unbind nulls
 * both fields so the dialog no longer holds the views.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class TopUpChoosePayDialog_ViewBinding implements Unbinder {
  private TopUpChoosePayDialog target;

  public TopUpChoosePayDialog_ViewBinding(TopUpChoosePayDialog target, View source) {
    this.target = target;

    target.ymb_num = Utils.findRequiredViewAsType(source, R.id.ymb_num, "field 'ymb_num'", TextView.class);
    target.rv_choose_vip = Utils.findRequiredViewAsType(source, R.id.rv_choose_vip, "field 'rv_choose_vip'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopUpChoosePayDialog target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ymb_num = null;
    target.rv_choose_vip = null;
  }
}
