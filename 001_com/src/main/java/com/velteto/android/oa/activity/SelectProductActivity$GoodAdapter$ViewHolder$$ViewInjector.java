/*
 * Fills a GoodAdapter row holder with the six views of one product row, looked up in the row view
 * passed by the ViewHolder constructor; reset nulls them. Each lookup fails with its field
 * description if the row layout lacks that id.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SelectProductActivity$GoodAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velteto.android.oa.activity.SelectProductActivity.GoodAdapter.ViewHolder target, Object source) {
    View view;
    // Fields are matched by id, so the order of these lookups has no effect on the result.
    view = finder.findRequiredView(source, R.id.adapter_order_goods_imageview, "field 'mAdapterOrderGoodsImageview'");
    target.mAdapterOrderGoodsImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.adapter_order_goods_name, "field 'mAdapterOrderGoodsName'");
    target.mAdapterOrderGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.adapter_order_goods_price, "field 'mAdapterOrderGoodsPrice'");
    target.mAdapterOrderGoodsPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.adapter_order_goods_pv, "field 'mAdapterOrderGoodsPv'");
    target.mAdapterOrderGoodsPv = (TextView) view;
    // This view later receives the count1/count2 text written by GoodAdapter.bindProduct.
    view = finder.findRequiredView(source, R.id.adapter_order_goods_edit, "field 'mAdapterOrderGoodsEdit'");
    target.mAdapterOrderGoodsEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.min_number, "field 'minNumber'");
    target.minNumber = (TextView) view;
  }

  public static void reset(com.velteto.android.oa.activity.SelectProductActivity.GoodAdapter.ViewHolder target) {
    target.mAdapterOrderGoodsImageview = null;
    target.mAdapterOrderGoodsName = null;
    target.mAdapterOrderGoodsPrice = null;
    target.mAdapterOrderGoodsPv = null;
    target.mAdapterOrderGoodsEdit = null;
    target.minNumber = null;
  }
}
