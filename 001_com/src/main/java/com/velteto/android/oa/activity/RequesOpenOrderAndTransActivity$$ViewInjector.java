/*
 * Looks up each view of a RequesOpenOrderAndTransActivity layout by id under source, casts it into
 * the matching target field, and attaches click listeners that forward to target methods. inject
 * must run before the activity touches any of these fields, and reset later sets the eight stored
 * fields back to null. Five views are looked up only to attach a listener and are never stored:
 * commit, init_requesID_layout, init_requesYY_layout, init_uploadID_layout and
 * init_uploadID_simple.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesOpenOrderAndTransActivity$$ViewInjector {
  /**
   * source is the root the finder searches. findRequiredView throws with the quoted description
   * when an id is absent, so a layout missing any of these thirteen ids stops injection at that
   * lookup.
   */
  public static void inject(ButterKnife.Finder finder, final RequesOpenOrderAndTransActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (TextView) view;
    // A single lookup serves both purposes: mz_lable is stored as a field and also wired to the
    // method of the same name.
    view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (TextView) view;
    // The listener captures the final target, so every click reaches the instance passed to this
    // call.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.mz_lable();
      }
    });
    // This view is cast straight into the field without going through view, since no listener is
    // attached to it.
    target.init_proxyNo_layout = (RelativeLayout) finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
    target.lv_photo = (GridView) view;
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.init_requesID_layout, "method 'init_requesID_layout'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.init_requesID_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_requesYY_layout, "method 'init_requesYY_layout'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.init_requesYY_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_uploadID_layout, "method 'init_uploadID_layout'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.init_uploadID_layout();
      }
    });
    view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.init_uploadID_simple();
      }
    });
  }

  /**
   * Only the eight stored fields are cleared; the listeners set in inject stay on their views and
   * still refer to target.
   */
  public static void reset(RequesOpenOrderAndTransActivity target) {
    target.mz_checkbox = null;
    target.reques_proxyNo = null;
    target.mz_lable = null;
    target.init_proxyNo_layout = null;
    target.init_proxyNo = null;
    target.init_requesID = null;
    target.init_requesYY = null;
    target.lv_photo = null;
  }
}
