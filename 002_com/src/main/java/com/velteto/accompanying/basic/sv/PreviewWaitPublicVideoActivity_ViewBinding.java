/*
 * Connects PreviewWaitPublicVideoActivity's status bar spacer, video player and back-click handler
 * to the views found under a root view, and undoes this in unbind. The one-argument constructor
 * takes the window's decor view, so the content view must already be set. A missing id fails at
 * once with an exception naming the field or method. The back click goes through a debouncing
 * listener, and its view is kept only so unbind can detach it.
 */
package com.velteto.accompanying.basic.sv;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.sv.view.TextureVideoPlayer;

public class PreviewWaitPublicVideoActivity_ViewBinding implements Unbinder {
    private PreviewWaitPublicVideoActivity target;

    private View viewBackImage;

    @UiThread
    public PreviewWaitPublicVideoActivity_ViewBinding(PreviewWaitPublicVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewWaitPublicVideoActivity_ViewBinding(final PreviewWaitPublicVideoActivity target, View source) {
        this.target = target;

        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureVideoPlayer.class);
        // backImage has no field in the activity, so only the listener holder keeps a reference to
        // it.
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
        PreviewWaitPublicVideoActivity target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind throws instead
        // of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's player and spacer fields are null, so later lifecycle calls
        // that use textureView would fail.
        target.statusBarView = null;
        target.textureView = null;

        // Detaching the listener releases its captured reference to the activity.
        viewBackImage.setOnClickListener(null);
        viewBackImage = null;
    }
}
