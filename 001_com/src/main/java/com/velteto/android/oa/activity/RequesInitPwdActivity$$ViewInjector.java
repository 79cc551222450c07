/*
 * Binds the views of RequesInitPwdActivity's layout to its fields and routes their clicks to its
 * handler methods. inject looks each id up in source through the ButterKnife Finder and casts it
 * to the field's type. For clickable ids it attaches an anonymous listener that calls a
 * no-argument method on target. reset undoes only the field assignments.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesInitPwdActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. findRequiredView throws if an id is
   * missing from source, and the quoted text names the field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final RequesInitPwdActivity target, Object source) {
    // One local is reused for every lookup; each step overwrites it before casting it or attaching
    // a listener.
    View view;
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (TextView) view;
    // mz_lable is both a field and a click target, so a single lookup serves the cast and the
    // listener, which calls target.mz_lable().
    view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (TextView) view;
    // The listener captures target, not the local view, so reassigning view below does not change
    // which object receives the click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.mz_lable();
        }
      });
    // This layout needs no listener, so it is cast straight into its field without going through
    // view.
    target.init_proxyNo_layout = (RelativeLayout) finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesNo, "field 'init_requesNo'");
    target.init_requesNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'");
    target.init_requesName = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_phoneCode, "field 'init_phoneCode'");
    target.init_phoneCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_phoneCode_Progress, "field 'init_phoneCode_Progress'");
    target.init_phoneCode_Progress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
    target.lv_photo = (GridView) view;
    // From here on, all seven ids are bound only to methods: commit, the five layout rows and
    // init_uploadID_simple. Each view is looked up just to attach its listener, and no field keeps
    // it.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored, because every handler on the activity takes no
          // arguments.
          target.commit();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesNo_layout, "method 'init_requesNo_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesNo_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesName_layout, "method 'init_requesName_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesName_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesID_layout, "method 'init_requesID_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesID_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesYY_layout, "method 'init_requesYY_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesYY_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_uploadID_layout, "method 'init_uploadID_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_uploadID_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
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
   * reset nulls exactly the twelve fields that inject assigns. It does not detach listeners, so
   * the views' listeners still hold target after reset.
   */
  public static void reset(RequesInitPwdActivity target) {
    target.mz_checkbox = null;
    target.reques_proxyNo = null;
    target.mz_lable = null;
    target.init_proxyNo_layout = null;
    target.init_proxyNo = null;
    target.init_requesNo = null;
    target.init_requesName = null;
    target.init_requesID = null;
    target.init_requesYY = null;
    target.init_phoneCode = null;
    target.init_phoneCode_Progress = null;
    target.lv_photo = null;
  }
}
