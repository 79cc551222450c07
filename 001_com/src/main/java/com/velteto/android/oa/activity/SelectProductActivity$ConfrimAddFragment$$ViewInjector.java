/*
 * Assigns ConfrimAddFragment's two quantity fields and its label from the view tree it is given;
 * reset nulls them again.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SelectProductActivity$ConfrimAddFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velteto.android.oa.activity.SelectProductActivity.ConfrimAddFragment target, Object source) {
    View view;
    // The source here is the root inflated in createView, not the activity, so each id must be in
    // the dialog layout.
    view = finder.findRequiredView(source, R.id.numberPicker1, "field 'numberPicker1'");
    target.numberPicker1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.numberPicker2, "field 'numberPicker2'");
    target.numberPicker2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.lable, "field 'lable'");
    target.lable = (TextView) view;
  }

  public static void reset(com.velteto.android.oa.activity.SelectProductActivity.ConfrimAddFragment target) {
    target.numberPicker1 = null;
    target.numberPicker2 = null;
    target.lable = null;
  }
}
