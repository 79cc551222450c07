/*
 * Looks up the title, two image views and two text views of IDCardTempleActivity by ID and casts
 * each into its field. reset sets the same five fields back to null.
 */
package com.velteto.android.oa.activity;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class IDCardTempleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IDCardTempleActivity target, Object source) {
    View view;
    // The title ID comes from the support design library's R class, while the other four come from
    // the app's own R class; each must exist in the inflated layout, or the required lookup fails.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, com.velteto.android.emalltone.R.id.iv1, "field 'iv1'");
    target.iv1 = (ImageView) view;
    view = finder.findRequiredView(source, com.velteto.android.emalltone.R.id.iv2, "field 'iv2'");
    target.iv2 = (ImageView) view;
    view = finder.findRequiredView(source, com.velteto.android.emalltone.R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, com.velteto.android.emalltone.R.id.tv1_lable, "field 'tv1_lable'");
    target.tv1_lable = (TextView) view;
  }

  public static void reset(IDCardTempleActivity target) {
    target.title = null;
    target.iv1 = null;
    target.iv2 = null;
    target.tv1 = null;
    target.tv1_lable = null;
  }
}
