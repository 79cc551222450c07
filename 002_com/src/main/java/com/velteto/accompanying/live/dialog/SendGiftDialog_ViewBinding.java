/*
 * Connects SendGiftDialog to its layout: the constructor finds the pager, indicator, balance text
 * and send button by id and stores them in the dialog's fields, then attaches debounced click
 * listeners that call the send, close, recharge and exchange handlers. unbind undoes all of this
 * and may run only once for each binding.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class SendGiftDialog_ViewBinding implements Unbinder {
  private SendGiftDialog target;

  private View sendView;
  private View closeView;
  private View rechargeView;
  private View exchangeView;

  /**
   * Each lookup fails with an exception naming the field or method if the view is missing or of
   * the wrong type, so the layout must contain all listed ids.
   */
  public SendGiftDialog_ViewBinding(final SendGiftDialog target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    // The send view is used both as a field and as a click source, so it is looked up once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'sendGiftClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    // DebouncingOnClickListener drops clicks that follow a handled click too closely, so a fast
    // double tap cannot send two gifts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGiftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'rechargeClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange, "method 'exchangeClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendGiftDialog target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicatorLayout = null;
    target.cost = null;
    target.send = null;

    // Listeners are removed so the views no longer reach the dialog after unbinding.
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
