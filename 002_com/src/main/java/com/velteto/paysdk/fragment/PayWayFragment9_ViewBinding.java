/*
 * Connects PayWayFragment9 to its layout: the wallet row, icon and label are found by id and
 * assigned, and the row gets a debounced click listener that calls wechatLayoutClick. unbind
 * clears those fields and the listener, and it throws IllegalStateException if called again after
 * the bindings are cleared.
 */
package com.velteto.paysdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.paysdk.R;

public class PayWayFragment9_ViewBinding implements Unbinder {
  private PayWayFragment9 target;

  /**
   * Kept only so unbind can detach the row's click listener.
   */
  private View viewWalletLayout;

  public PayWayFragment9_ViewBinding(final PayWayFragment9 target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the wallet row.
    view = Utils.findRequiredView(source, R.id.walletLayout, "field 'walletLayout' and method 'wechatLayoutClick'");
    target.walletLayout = Utils.castView(view, R.id.walletLayout, "field 'walletLayout'", RelativeLayout.class);
    viewWalletLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLayoutClick();
      }
    });
    target.ivWallet = Utils.findRequiredViewAsType(source, R.id.ivWallet, "field 'ivWallet'", ImageView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
  }

  @Override
  public void unbind() {
    PayWayFragment9 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletLayout = null;
    target.ivWallet = null;
    target.tvWallet = null;

    // Detaching the listener stops the released view from calling wechatLayoutClick on the
    // fragment.
    viewWalletLayout.setOnClickListener(null);
    viewWalletLayout = null;
  }
}
