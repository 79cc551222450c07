/*
 * Binds SignOrderQueryFragment's order-type spinner and order-number field from the layout, and
 * wires the query button to onQuery.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SignOrderQueryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignOrderQueryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.query_order_sp_order_type, "field 'order_type_sp'");
    target.order_type_sp = (Spinner) view;
    view = finder.findRequiredView(source, R.id.query_order_num, "field 'query_order_num'");
    target.query_order_num = (EditText) view;
    // The button is looked up only to attach its click listener and is not kept in a field, which
    // is why reset clears just the two view fields.
    view = finder.findRequiredView(source, R.id.btn_query, "method 'onQuery'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onQuery();
      }
    });
  }

  public static void reset(SignOrderQueryFragment target) {
    target.order_type_sp = null;
    target.query_order_num = null;
  }
}
