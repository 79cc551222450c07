/*
 * Connects the close view in the dialog's layout to closeDialog when bound, and removes that
 * connection when unbound.
 */
package com.velteto.accompanying.basic.facedetector;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class TestSkinTipDialog_ViewBinding implements Unbinder {
    private TestSkinTipDialog target;
    private View viewbde;

    /**
     * findRequiredView throws if the layout has no close view, so a missing id fails at bind time
     * instead of at click time.
     */
    public TestSkinTipDialog_ViewBinding(final TestSkinTipDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
        this.viewbde = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    /**
     * A second call throws because target is already null; clearing the listener stops later
     * clicks from reaching the dialog.
     */
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.viewbde.setOnClickListener(null);
            this.viewbde = null;
        }
    }
}
