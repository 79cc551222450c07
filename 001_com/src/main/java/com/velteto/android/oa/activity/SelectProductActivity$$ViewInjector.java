/*
 * Looks up SelectProductActivity's three injected views by id and assigns them to its fields. Item
 * clicks on the product and category lists go to productClicked and itemClicked with the clicked
 * position. reset clears the same fields.
 */
package com.velteto.android.oa.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SelectProductActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velteto.android.oa.activity.SelectProductActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain each of these views.
    view = finder.findRequiredView(source, R.id.product_list, "field 'mProductList' and method 'productClicked'");
    target.mProductList = (ListView) view;
    ((AdapterView) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; each handler looks the item up in its own list's
          // adapter.
          target.productClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.product_category, "field 'mProductCategory' and method 'itemClicked'");
    target.mProductCategory = (ListView) view;
    ((AdapterView) view).setOnItemClickListener(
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
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
  }

  public static void reset(com.velteto.android.oa.activity.SelectProductActivity target) {
    target.mProductList = null;
    target.mProductCategory = null;
    target.mDrawerLayout = null;
  }
}
