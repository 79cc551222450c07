/*
 * Binds the query panel's date_start, date_end and btn_query views to
 * WithdrawRecordActivity.ViewHolder, and clears them again in reset. Each lookup passes the field
 * name to findRequiredView, so a missing id is reported against that field.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class WithdrawRecordActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithdrawRecordActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_start, "field 'mDateStart'");
    target.mDateStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_end, "field 'mDateEnd'");
    target.mDateEnd = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_query, "field 'mBtnQuery'");
    target.mBtnQuery = (Button) view;
  }

  /**
   * Nulls all three fields so the holder drops its view references; inject has to run again before
   * the fields are used.
   */
  public static void reset(WithdrawRecordActivity.ViewHolder target) {
    target.mDateStart = null;
    target.mDateEnd = null;
    target.mBtnQuery = null;
  }
}
