/*
 * Connects ShoppingActivity's fields and click handlers to views in its inflated layout. Each id
 * is resolved with findRequiredView and cast to its field type. Item clicks on the two lists pass
 * only the tapped position on to itemClicked or onProductClicked.
 */
package com.velteto.android.oa.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class ShoppingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShoppingActivity target, Object source) {
    View view;
    // The description string names the field and method for the error raised when a required view
    // is absent.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.product_category, "field 'productCateogory' and method 'itemClicked'");
    target.productCateogory = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.itemClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList' and method 'onProductClicked'");
    target.productList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onProductClicked(p2);
        }
      });
  }

  public static void reset(ShoppingActivity target) {
    // Clears the view references, so after reset the activity no longer holds the views.
    target.mDrawerLayout = null;
    target.productCateogory = null;
    target.productList = null;
  }
}
