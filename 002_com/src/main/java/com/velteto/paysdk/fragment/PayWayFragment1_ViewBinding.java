package com.velteto.paysdk.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.paysdk.R;

public class PayWayFragment1_ViewBinding implements Unbinder {
  private PayWayFragment1 target;

  private View llView;

  public PayWayFragment1_ViewBinding(final PayWayFragment1 target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll, "method 'addLayoutClick'");
    llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayWayFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    llView.setOnClickListener(null);
    llView = null;
  }
}
