/*
 * Binds HomeActivity's grid, container layout and image view from the given source by resource ID
 * and casts each to its field type. reset sets the same three fields back to null. Each lookup is
 * required, and the quoted text names the field if a view cannot be found.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_grid, "field 'menuContainer'");
    target.menuContainer = (GridView) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) view;
  }

  public static void reset(HomeActivity target) {
    target.menuContainer = null;
    target.container = null;
    target.imageView = null;
  }
}
