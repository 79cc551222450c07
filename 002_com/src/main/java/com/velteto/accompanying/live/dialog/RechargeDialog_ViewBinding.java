/*
 * Binds RechargeDialog to its inflated layout through Butter Knife. The constructor looks up the
 * pager, the indicator row, the cost text and the recharge button, and it wires recharge and close
 * clicks to rechargeClick and closeClick through debouncing listeners. unbind clears these fields
 * and listeners and may run only once.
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

public class RechargeDialog_ViewBinding implements Unbinder {
    private RechargeDialog target;

    private View rechargeView;
    private View closeView;

    @UiThread
    public RechargeDialog_ViewBinding(final RechargeDialog target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'indicatorLayout'", LinearLayout.class);
        target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
        // The recharge view is both a bound field and a click target, so it is found once and then
        // cast to TextView.
        View view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'rechargeClick'");
        target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
        // Both clickable views are kept in fields so that unbind can remove their listeners.
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rechargeClick();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeClick();
            }
        });
    }

    @Override
    public void unbind() {
        RechargeDialog target = this.target;
        // A second unbind finds target already cleared and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.indicatorLayout = null;
        target.cost = null;
        target.recharge = null;

        // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
        // longer reference it.
        rechargeView.setOnClickListener(null);
        rechargeView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
