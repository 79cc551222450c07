/*
 * Binds LotteryRecordActivity's list through ButterKnife: inject stores the required
 * android.R.id.list view in the record_ist field, and reset clears it.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class LotteryRecordActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.velteto.android.oa.activity.LotteryRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, android.R.id.list, "field 'record_ist'");
        target.record_ist = (ListView) view;
    }

    public static void reset(com.velteto.android.oa.activity.LotteryRecordActivity target) {
        target.record_ist = null;
    }
}
