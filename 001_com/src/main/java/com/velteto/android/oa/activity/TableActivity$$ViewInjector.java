/*
 * Binds TableActivity's mListView to the view with Android's list id inside source, and reset
 * clears that field so the view is no longer held.
 */
package com.velteto.android.oa.activity;

import android.view.View;

import butterknife.ButterKnife;

public class TableActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.TableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(com.velteto.android.oa.activity.TableActivity target) {
    target.mListView = null;
  }
}
