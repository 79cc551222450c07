/*
 * Connects a VideoEditFragment to its inflated layout: the constructor looks up each required view
 * by id, stores them in the fragment's fields and attaches debounced click listeners that forward
 * to the fragment's handlers. unbind reverses this, nulling the fragment's fields and detaching
 * the listeners; it may run only once, since a second call throws.
 */
package com.velteto.accompanying.basic.sv.edit;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.basic.R;

public class VideoEditFragment_ViewBinding implements Unbinder {
    private VideoEditFragment target;

    /**
     * Views that own click listeners are kept here so unbind can detach them after the fragment's
     * fields are cleared.
     */
    private View videoTextureViewView;
    private View backImageView;
    private View nextView;

    public VideoEditFragment_ViewBinding(final VideoEditFragment target, View source) {
        this.target = target;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // The texture view is both a field and a click target, so it is found once as a plain
        // View, then cast and remembered.
        View view = Utils.findRequiredView(source, R.id.videoTextureView, "field 'videoTextureView' and method 'videoTextureViewClick'");
        target.videoTextureView = Utils.castView(view, R.id.videoTextureView, "field 'videoTextureView'", TextureView.class);
        videoTextureViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.videoTextureViewClick();
            }
        });
        target.thumbListView = Utils.findRequiredViewAsType(source, R.id.thumbListView, "field 'thumbListView'", RecyclerView.class);
        target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
        target.positionIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'positionIcon'", ImageView.class);
        target.playImage = Utils.findRequiredViewAsType(source, R.id.playImage, "field 'playImage'", ImageView.class);
        target.videoShootTip = Utils.findRequiredViewAsType(source, R.id.videoShootTip, "field 'videoShootTip'", TextView.class);
        // The back and next views are bound only for clicks; the fragment keeps no field for them.
        view = Utils.findRequiredView(source, R.id.backImage, "method 'back'");
        backImageView = view;
        backImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "method 'next'");
        nextView = view;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        VideoEditFragment target = this.target;
        // A null target means unbind already ran, so a repeated release fails loudly instead of
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.statusBarView = null;
        target.videoTextureView = null;
        target.thumbListView = null;
        target.seekBarLayout = null;
        target.positionIcon = null;
        target.playImage = null;
        target.videoShootTip = null;

        // Listeners are removed so the views no longer hold references into the released fragment.
        videoTextureViewView.setOnClickListener(null);
        videoTextureViewView = null;
        backImageView.setOnClickListener(null);
        backImageView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
