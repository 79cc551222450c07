/*
 * Binds the widgets of an ExchangeProductActivity screen to its fields and later clears them
 * again. inject looks up each widget by resource id in the source, casts it to the field's type
 * and stores it on the target. reset sets the same 22 fields back to null. Every id used here must
 * exist in the source's view hierarchy when inject runs.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.MyListView;

public class ExchangeProductActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which throws an exception naming the quoted field when
     * the id is absent rather than returning null. A missing view is therefore reported here
     * instead of surfacing later as a NullPointerException. The cast after each lookup throws
     * ClassCastException if the layout declares a different widget type under that id.
     */
    public static void inject(ButterKnife.Finder finder, final ExchangeProductActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.exchange_product_receiver_ly, "field 'receiver_ly'");
        target.receiver_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_receiver, "field 'receiver'");
        target.receiver = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_post_layout, "field 'post_ly'");
        target.post_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_post, "field 'post'");
        target.post = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_phone_ly, "field 'phone_ly'");
        target.phone_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_phone, "field 'product_phone'");
        target.product_phone = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_receiver_second_ly, "field 'receiver_second_ly'");
        target.receiver_second_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_receiver_second, "field 'receiver_second'");
        target.receiver_second = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_phone_second_ly, "field 'phone_second_ly'");
        target.phone_second_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_phone_second, "field 'phone_second'");
        target.phone_second = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_addresss_ly, "field 'addresss_ly'");
        target.addresss_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_addresss, "field 'addresss_tv'");
        target.addresss_tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_remarks_ly, "field 'remarks_ly'");
        target.remarks_ly = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.exchange_product_remarks, "field 'remarks'");
        target.remarks = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_store_layout, "field 'store_ly'");
        target.store_ly = (RelativeLayout) view;
        // The store row holds two widgets, a Spinner and a ProgressBar, each under its own id, so
        // changing this part of the layout means updating both lookups.
        view = finder.findRequiredView(source, R.id.exchange_product_store, "field 'store_spinner'");
        target.store_spinner = (Spinner) view;
        view = finder.findRequiredView(source, R.id.exchange_product_store_right, "field 'store_progressBar'");
        target.store_progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.no_exchange_product, "field 'no_exchange_product'");
        target.no_exchange_product = (TextView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_save_btn, "field 'save_btn'");
        target.save_btn = (Button) view;
        view = finder.findRequiredView(source, R.id.exchange_info_list_layout, "field 'list_layout'");
        target.list_layout = (LinearLayout) view;
        // MyListView is the app's own list class, so the layout must declare that class under this
        // id for the cast to succeed; a plain ListView there would fail.
        view = finder.findRequiredView(source, R.id.exchange_info_list, "field 'exchange_info_listView'");
        target.exchange_info_listView = (MyListView) view;
        view = finder.findRequiredView(source, R.id.exchange_product_sure_btn, "field 'sure_btn'");
        target.sure_btn = (Button) view;
    }

    /**
     * Sets every field that inject filled back to null, in the same order, so the target no longer
     * holds references to these views. Any field added to inject needs a matching line here.
     */
    public static void reset(ExchangeProductActivity target) {
        target.receiver_ly = null;
        target.receiver = null;
        target.post_ly = null;
        target.post = null;
        target.phone_ly = null;
        target.product_phone = null;
        target.receiver_second_ly = null;
        target.receiver_second = null;
        target.phone_second_ly = null;
        target.phone_second = null;
        target.addresss_ly = null;
        target.addresss_tv = null;
        target.remarks_ly = null;
        target.remarks = null;
        target.store_ly = null;
        target.store_spinner = null;
        target.store_progressBar = null;
        target.no_exchange_product = null;
        target.save_btn = null;
        target.list_layout = null;
        target.exchange_info_listView = null;
        target.sure_btn = null;
    }
}
