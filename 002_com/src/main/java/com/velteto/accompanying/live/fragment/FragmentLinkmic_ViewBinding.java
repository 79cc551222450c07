/*
 * Binds FragmentLinkmic's two video views from the source view, failing if either id is missing or
 * is not a TXCloudVideoView. unbind clears both fields and drops the target, so calling it twice
 * throws IllegalStateException.
 */
package com.velteto.accompanying.live.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FragmentLinkmic_ViewBinding implements Unbinder {
    private FragmentLinkmic target;

    public FragmentLinkmic_ViewBinding(FragmentLinkmic target, View source) {
        this.target = target;

        target.liveView = Utils.findRequiredViewAsType(source, R.id.liveView, "field 'liveView'", TXCloudVideoView.class);
        target.liveView2 = Utils.findRequiredViewAsType(source, R.id.liveView2, "field 'liveView2'", TXCloudVideoView.class);
    }

    @Override
    public void unbind() {
        FragmentLinkmic target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveView = null;
        target.liveView2 = null;
    }
}
