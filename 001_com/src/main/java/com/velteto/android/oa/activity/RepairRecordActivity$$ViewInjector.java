/*
 * Binds RepairRecordActivity's list view (the platform list id) and its no-data text view into the
 * matching fields; reset sets both back to null.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RepairRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RepairRecordActivity target, Object source) {
    View view;
    // If either id is missing from the source, findRequiredView fails.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.nodata_text, "field 'nodata_text'");
    target.nodata_text = (TextView) view;
  }

  public static void reset(RepairRecordActivity target) {
    target.listView = null;
    target.nodata_text = null;
  }
}
