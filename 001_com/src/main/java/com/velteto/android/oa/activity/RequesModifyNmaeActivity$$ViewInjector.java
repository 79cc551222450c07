/*
 * Binds the name-change request screen's views to the activity's fields and sends their clicks to
 * its handler methods, and reset later clears those fields. inject looks each view up through the
 * finder and casts it to the type of the field it fills. reset nulls the same ten fields but
 * leaves the click listeners on the views. Several views are looked up by literal numeric ids
 * rather than R.id constants, so the layout must still hold views with exactly those ids.
 */
package com.velteto.android.oa.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesModifyNmaeActivity$$ViewInjector {
  /**
   * target is final because every anonymous listener below captures it and calls back into it.
   * source is what the finder searches. findRequiredView is the required lookup, and its quoted
   * text names the field or method that needed the view.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.RequesModifyNmaeActivity target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's declared type, so a layout view of another
    // class fails at the cast rather than later.
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (android.widget.TextView) view;
    // This is the only view here that is both stored in a field and given a click listener, so
    // tapping it runs target.mz_lable().
    view = finder.findRequiredView(source, 2131493046, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.mz_lable();
        }
      });
    view = finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    target.init_proxyNo_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName_new, "field 'init_requesName_new'");
    target.init_requesName_new = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'");
    target.init_requesName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
    target.lv_photo = (android.widget.GridView) view;
    // From here on, views are found only to attach listeners and none is kept in a field, so each
    // click handler is the activity's only link to these rows.
    view = finder.findRequiredView(source, 2131493047, "method 'commit'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, 2131493332, "method 'init_requesName_new'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesName_new();
        }
      });
    view = finder.findRequiredView(source, 2131493322, "method 'init_requesName_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesName_layout();
        }
      });
    view = finder.findRequiredView(source, 2131492985, "method 'init_requesID_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesID_layout();
        }
      });
    view = finder.findRequiredView(source, 2131493011, "method 'init_requesYY_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesYY_layout();
        }
      });
    view = finder.findRequiredView(source, 2131493017, "method 'init_uploadID_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_uploadID_layout();
        }
      });
    view = finder.findRequiredView(source, 2131493021, "method 'init_uploadID_simple'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_uploadID_simple();
        }
      });
  }

  /**
   * Drops the references to the injected views. The listeners set in inject stay on the views and
   * still capture target.
   */
  public static void reset(com.velteto.android.oa.activity.RequesModifyNmaeActivity target) {
    target.mz_checkbox = null;
    target.reques_proxyNo = null;
    target.mz_lable = null;
    target.init_proxyNo_layout = null;
    target.init_proxyNo = null;
    target.init_requesName_new = null;
    target.init_requesName = null;
    target.init_requesID = null;
    target.init_requesYY = null;
    target.lv_photo = null;
  }
}
