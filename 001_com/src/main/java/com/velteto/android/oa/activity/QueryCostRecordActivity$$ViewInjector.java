/*
 * Binds and unbinds the ListView field of QueryCostRecordActivity. inject requires the
 * android.R.id.list view in source and assigns it; reset sets the field back to null.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class QueryCostRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QueryCostRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'query_cost_record_listview'");
    target.query_cost_record_listview = (ListView) view;
  }

  public static void reset(QueryCostRecordActivity target) {
    target.query_cost_record_listview = null;
  }
}
