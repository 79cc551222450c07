/*
 * Wires the change-phone request screen's views and click handlers to its fields and methods
 * through ButterKnife's Finder. inject looks up each required view by id in source, casts it, and
 * stores it in the matching target field; some views also get a click listener that calls a target
 * method. reset sets the stored view fields back to null but does not remove any listener, so the
 * listeners keep their captured target. inject has to run before the activity reads any of these
 * fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesModifyPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.RequesModifyPhoneActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // description names the binding in that failure message.
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (TextView) view;
    // This view is both stored in a field and given a listener, so the same lookup serves both
    // bindings.
    view = finder.findRequiredView(source, 2131493046, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (TextView) view;
    // The listener captures the final target and ignores the clicked view, so every click calls
    // the target method whatever view p0 is.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.mz_lable();
        }
      });
    // Same lookup as the others, with the cast and the assignment folded into one statement.
    target.init_proxyNo_layout = (RelativeLayout) finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName_new, "field 'init_requesName_new'");
    target.init_requesName_new = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'");
    target.init_requesName = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
    target.lv_photo = (GridView) view;
    // This view has only a method binding, so it is never stored in a field and reset leaves it
    // alone.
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
   * Nulls exactly the ten fields that inject assigns; views bound only to methods have nothing to
   * clear here.
   */
  public static void reset(com.velteto.android.oa.activity.RequesModifyPhoneActivity target) {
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
