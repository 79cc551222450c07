/*
 * Binds the five view fields of TravelCountActivity by id from source. ButterKnife's
 * findRequiredView is given each field's name for its error when a view is missing, and reset
 * nulls the same five fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class TravelCountActivity$$ViewInjector {
  /**
   * Each found view is cast to its field's type, so a view with that id but of another class fails
   * here with a cast error.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.TravelCountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.travel_layout, "field 'travel_layout'");
    target.travel_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.travelTimes_layout, "field 'travelTimes_layout'");
    target.travelTimes_layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.travel, "field 'travel'");
    target.travel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.remainingTimes, "field 'remainingTimes'");
    target.remainingTimes = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.autoList, "field 'autoList'");
    target.autoList = (com.velteto.android.oa.widget.MyListView) view;
  }

  /**
   * Once this has run, the activity keeps no reference to these views, and reading the fields
   * gives null.
   */
  public static void reset(com.velteto.android.oa.activity.TravelCountActivity target) {
    target.travel_layout = null;
    target.travelTimes_layout = null;
    target.travel = null;
    target.remainingTimes = null;
    target.autoList = null;
  }
}
