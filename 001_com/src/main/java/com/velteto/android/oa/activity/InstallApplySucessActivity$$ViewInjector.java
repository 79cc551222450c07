/*
 * Binds seven TextViews of the install-apply summary onto InstallApplySucessActivity. It also
 * attaches click listeners that forward to returnInstall and returnFirstPage. Every lookup is
 * required, so the layout must contain all nine ids. reset only clears the seven text fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class InstallApplySucessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InstallApplySucessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_no, "field 'product_no'");
    target.product_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_no, "field 'order_no'");
    target.order_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.out_date, "field 'out_date'");
    target.out_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.link_name, "field 'link_name'");
    target.link_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.link_phone, "field 'link_phone'");
    target.link_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.link_address, "field 'link_address'");
    target.link_address = (TextView) view;
    // The button view is not stored in a field. Its anonymous listener captures target and
    // forwards each click to the activity's package-private method.
    view = finder.findRequiredView(source, R.id.btn_return_install, "method 'returnInstall'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.returnInstall();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_return_firstpage, "method 'returnFirstPage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.returnFirstPage();
        }
      });
  }

  /**
   * The listeners stay attached to the two buttons, since the buttons are never held in fields and
   * so are not cleared here.
   */
  public static void reset(InstallApplySucessActivity target) {
    target.product_no = null;
    target.product_name = null;
    target.order_no = null;
    target.out_date = null;
    target.link_name = null;
    target.link_phone = null;
    target.link_address = null;
  }
}
