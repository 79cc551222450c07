package com.velteto.accompanying.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velteto.accompanying.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveViewFragment_ViewBinding implements Unbinder {
    private LiveViewFragment target;

    public LiveViewFragment_ViewBinding(LiveViewFragment target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TXCloudVideoView.class);
        target.demo = Utils.findRequiredViewAsType(source, R.id.demo, "field 'demo'", ImageView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", LinearLayout.class);
        target.tipProgress = Utils.findRequiredViewAsType(source, R.id.tipProgress, "field 'tipProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LiveViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.demo = null;
        target.tip = null;
        target.tipLayout = null;
        target.tipProgress = null;
    }
}
