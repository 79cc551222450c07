/*
 * Binds the two AddFragment views found in the given source to the fragment's fields and routes
 * their clicks to its handler methods; reset clears those fields again so the fragment stops
 * holding the views.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class AddFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.ui.fragment.AddFragment target, Object source) {
    View view;
    // The text passed with the id names the field and click method this view serves, so a lookup
    // problem can point at them.
    view = finder.findRequiredView(source, 2131624096, "field 'imageView' and method 'imageViewOnclick'");
    target.imageView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.imageViewOnclick();
        }
      });
    view = finder.findRequiredView(source, 2131624226, "field 'skipBtn' and method 'skipBtnClick'");
    target.skipBtn = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.skipBtnClick();
        }
      });
  }

  public static void reset(com.velteto.accompanying.activity.ui.fragment.AddFragment target) {
    target.imageView = null;
    target.skipBtn = null;
  }
}
