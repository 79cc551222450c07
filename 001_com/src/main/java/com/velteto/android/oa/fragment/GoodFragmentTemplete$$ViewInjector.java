/*
 * Binds the add button of a GoodFragmentTemplete to its addBtn field and sends its clicks to
 * onShoppingClick; reset clears the field again.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class GoodFragmentTemplete$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.fragment.GoodFragmentTemplete target, Object source) {
    View view;
    // The required lookup fails with the quoted description if no view has the add id, so addBtn
    // is never left null by injection.
    view = finder.findRequiredView(source, R.id.add, "field 'addBtn' and method 'onShoppingClick'");
    target.addBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onShoppingClick();
        }
      });
  }

  public static void reset(com.velteto.android.oa.fragment.GoodFragmentTemplete target) {
    target.addBtn = null;
  }
}
