/*
 * Binds the tab strip and the pager from the layout onto InstallActivity's fields, and nulls both
 * on reset. Both views are looked up as required, so init can use them without null checks.
 */
package com.velteto.android.oa.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class InstallActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InstallActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  public static void reset(InstallActivity target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
