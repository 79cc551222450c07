/*
 * Connects PreviewShortVideoActivity's annotated fields and click handlers to the views of its
 * layout, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * the root, so it must be called after the content view is set. Each required lookup fails with an
 * exception naming the field or method if the id is not found. Clicks go through ButterKnife
 * debouncing listeners that forward to the activity's methods. The View references are kept only
 * so that unbind can detach those listeners.
 */
package com.velteto.accompanying.basic.sv;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.sv.view.TextureVideoPlayer;

public class PreviewShortVideoActivity_ViewBinding implements Unbinder {
    private PreviewShortVideoActivity target;

    private View viewBackImage;
    private View viewCheckImageView;
    private View viewNextBtn;

    @UiThread
    public PreviewShortVideoActivity_ViewBinding(PreviewShortVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewShortVideoActivity_ViewBinding(final PreviewShortVideoActivity target, View source) {
        this.target = target;

        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureVideoPlayer.class);
        // nextBtn is both a bound field and a click target, so one lookup is cast for the field
        // and also receives the listener.
        view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextClick'");
        target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", TextView.class);
        viewNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextClick();
            }
        });
        // checkImageView has no field, and its listener passes the clicked view on so the handler
        // can change that view's background.
        view = Utils.findRequiredView(source, R.id.checkImageView, "method 'checkImageViewClick'");
        viewCheckImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkImageViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backImage, "method 'backClick'");
        viewBackImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewShortVideoActivity target = this.target;
        // target also serves as the bound flag: null means unbind already ran, so a second call
        // throws instead of running against cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so a handler or lifecycle method that
        // reaches them later would fail.
        target.statusBarView = null;
        target.textureView = null;
        target.nextBtn = null;

        // Removing the listeners drops their references to the activity, which lets it be
        // released.
        viewNextBtn.setOnClickListener(null);
        viewNextBtn = null;
        viewCheckImageView.setOnClickListener(null);
        viewCheckImageView = null;
        viewBackImage.setOnClickListener(null);
        viewBackImage = null;
    }
}
