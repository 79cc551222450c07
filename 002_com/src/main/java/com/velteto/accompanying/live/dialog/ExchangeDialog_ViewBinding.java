/*
 * Connects the exchange dialog to its layout: looks up each required view in source, stores it in
 * the dialog's matching field, and wires the close and recharge views to closeClick and
 * exchangeClick through DebouncingOnClickListener. unbind clears those fields and removes the
 * click listeners, and can be called only once.
 */
package com.velteto.accompanying.live.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;

public class ExchangeDialog_ViewBinding implements Unbinder {

	private ExchangeDialog target;

	/**
	 * Keep the clicked views so unbind can remove their listeners.
	 */
	private View viewdc4;
	private View viewc17;

	@UiThread
	public ExchangeDialog_ViewBinding(final ExchangeDialog target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
		// text names the field in that error.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'",LinearLayout.class);
		target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
		target.mailang = Utils.findRequiredViewAsType(source, R.id.mailang, "field 'mailang'", TextView.class);
		target.exchange = Utils.findRequiredViewAsType(source, R.id.exchange, "field 'exchange'", TextView.class);
		// Recharge is both a field and a click target, so it is looked up once, cast for the
		// field, and also given the listener.
		View view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'exchangeClick'");
		target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
		viewdc4 = view;
		// DebouncingOnClickListener drops clicks that come right after another click.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.exchangeClick();
			}
		});
		target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'",LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
		viewc17 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.closeClick();
			}
		});
	}

	@Override
	public void unbind() {
		ExchangeDialog target = this.target;
		// A second call throws, because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.indicatorLayout = null;
		target.cost = null;
		target.mailang = null;
		target.exchange = null;
		target.recharge = null;
		target.progressLayout = null;

		// Removing the listeners stops the views from keeping the dialog alive after unbinding.
		viewdc4.setOnClickListener(null);
		viewdc4 = null;
		viewc17.setOnClickListener(null);
		viewc17 = null;
	}
}
