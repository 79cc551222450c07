/*
 * Binds ReqBaseRecordActivity's platform list view into record_ist, which findRequiredView
 * requires to exist; reset clears it.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ReqBaseRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReqBaseRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'record_ist'");
    target.record_ist = (ListView) view;
  }

  public static void reset(ReqBaseRecordActivity target) {
    target.record_ist = null;
  }
}
