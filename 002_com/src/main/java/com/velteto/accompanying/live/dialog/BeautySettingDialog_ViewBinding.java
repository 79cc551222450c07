/*
 * Connects a BeautySettingDialog to its inflated layout under ButterKnife's Unbinder contract. The
 * constructor fetches the pager and the seven tab labels from the source view, stores them in the
 * dialog's fields, and routes each label's click to the dialog's matching click method. unbind
 * clears those fields and listeners and may be called only once.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.CustomViewPager;
import com.velteto.accompanying.live.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null guards against a second unbind.
   */
  private BeautySettingDialog target;

  /**
   * Each tab view is also kept here, apart from the dialog's field, so unbind can still detach its
   * listener after it has nulled the dialog's fields.
   */
  private View beautyView;

  private View filterView;

  private View dynamiceffectView;

  private View beautymakeupView;

  private View gsturesView;

  private View pullbackView;

  private View greenscreenView;

  /**
   * All eight ids are required: if one is missing, the lookup throws and names the field or method
   * from its description. Every tab label must therefore exist in the layout, even the tabs the
   * dialog keeps hidden until their group loads.
   */
  public BeautySettingDialog_ViewBinding(final BeautySettingDialog target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    // Each tab view is fetched once, cast to TextView for the field, and given a debouncing
    // listener, so rapid repeat taps run the click method once.
    view = Utils.findRequiredView(source, R.id.beauty, "field 'beauty' and method 'beautyClick'");
    target.beauty = Utils.castView(view, R.id.beauty, "field 'beauty'", TextView.class);
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beautyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'filterClick'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamiceffect, "field 'dynamiceffect' and method 'dynamiceffectClick'");
    target.dynamiceffect = Utils.castView(view, R.id.dynamiceffect, "field 'dynamiceffect'", TextView.class);
    dynamiceffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamiceffectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.beautymakeup, "field 'beautymakeup' and method 'beautymakeupClick'");
    target.beautymakeup = Utils.castView(view, R.id.beautymakeup, "field 'beautymakeup'", TextView.class);
    beautymakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beautymakeupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gstures, "field 'gstures' and method 'gsturesClick'");
    target.gstures = Utils.castView(view, R.id.gstures, "field 'gstures'", TextView.class);
    gsturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gsturesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pullback, "field 'pullback' and method 'pullbackClick'");
    target.pullback = Utils.castView(view, R.id.pullback, "field 'pullback'", TextView.class);
    pullbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pullbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.greenscreen, "field 'greenscreen' and method 'greenscreenClick'");
    target.greenscreen = Utils.castView(view, R.id.greenscreen, "field 'greenscreen'", TextView.class);
    greenscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.greenscreenClick();
      }
    });
  }

  @Override
  public void unbind() {
    BeautySettingDialog target = this.target;
    // Throws on a repeat call instead of reaching the views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are cleared first, and then the listeners are removed, so afterwards the
    // dialog and the views hold no references to each other through this binding.
    target.viewPager = null;
    target.beauty = null;
    target.filter = null;
    target.dynamiceffect = null;
    target.beautymakeup = null;
    target.gstures = null;
    target.pullback = null;
    target.greenscreen = null;

    beautyView.setOnClickListener(null);
    beautyView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    dynamiceffectView.setOnClickListener(null);
    dynamiceffectView = null;
    beautymakeupView.setOnClickListener(null);
    beautymakeupView = null;
    gsturesView.setOnClickListener(null);
    gsturesView = null;
    pullbackView.setOnClickListener(null);
    pullbackView = null;
    greenscreenView.setOnClickListener(null);
    greenscreenView = null;
  }
}
