/*
 * Binds and unbinds the single list view of ExchangeRecordActivity, found under the platform id
 * android.R.id.list.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ExchangeRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExchangeRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'record_ist'");
    target.record_ist = (ListView) view;
  }

  /**
   * Drops the list reference that inject stored.
   */
  public static void reset(ExchangeRecordActivity target) {
    target.record_ist = null;
  }
}
