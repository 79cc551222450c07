/*
 * Binds LotteryDetailActivity's views through ButterKnife: inject looks up the required pager and
 * tab views in the source and stores them in the activity's fields, and reset sets those fields
 * back to null.
 */
package com.velteto.android.oa.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class LotteryDetailActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.velteto.android.oa.activity.LotteryDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (TabLayout) view;
    }

    public static void reset(com.velteto.android.oa.activity.LotteryDetailActivity target) {
        target.viewPager = null;
        target.tabs = null;
    }
}
