/*
 * Connects PublicShortVideoActivity's nine view fields and its four click handlers to views found
 * under a root view, and undoes this in unbind. The one-argument constructor uses the window's
 * decor view, so it must be called after the content view is set. A missing id, or a view of the
 * wrong type, fails at once with an exception naming the field or method. Clicks go through
 * debouncing listeners that forward to the activity's handlers. The four click views are kept only
 * so unbind can detach their listeners. The progress views have no handlers and are only looked up
 * and cast.
 */
package com.velteto.accompanying.basic.sv;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velteto.accompanying.base.widget.ProgressView;
import com.velteto.accompanying.basic.R;

public class PublicShortVideoActivity_ViewBinding implements Unbinder {
    private PublicShortVideoActivity target;

    private View viewBackImage;
    private View viewCoverImage;
    private View viewSelectCover;
    private View viewPublicButton;

    @UiThread
    public PublicShortVideoActivity_ViewBinding(PublicShortVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicShortVideoActivity_ViewBinding(final PublicShortVideoActivity target, View source) {
        this.target = target;

        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // backImage, coverImage, selectCover and publicButton each use one lookup for both the
        // typed field and the click listener, so each id must be on a clickable view of the stated
        // type.
        view = Utils.findRequiredView(source, R.id.backImage, "field 'backImage' and method 'backImageClick'");
        target.backImage = Utils.castView(view, R.id.backImage, "field 'backImage'", AppCompatImageView.class);
        viewBackImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.coverImage, "field 'coverImage' and method 'coverImageClick'");
        target.coverImage = Utils.castView(view, R.id.coverImage, "field 'coverImage'", AppCompatImageView.class);
        viewCoverImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.coverImageClick();
            }
        });
        // These views are only looked up and cast: the activity changes their text, progress,
        // visibility and enabled state in code, with no click handling.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
        target.progressMessage = Utils.findRequiredViewAsType(source, R.id.progressMessage, "field 'progressMessage'", TextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.selectCover, "field 'selectCover' and method 'selectCoverClick'");
        target.selectCover = Utils.castView(view, R.id.selectCover, "field 'selectCover'", TextView.class);
        viewSelectCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCoverClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.publicButton, "field 'publicButton' and method 'publicButtonClick'");
        target.publicButton = Utils.castView(view, R.id.publicButton, "field 'publicButton'", TextView.class);
        viewPublicButton = view;
        // This listener starts the upload chain, so the debounce also limits rapid repeat presses
        // before the overlay disables the button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publicButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicShortVideoActivity target = this.target;
        // A null target marks bindings as already cleared, so a second unbind throws instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine fields become null; any upload callback that arrives after this and touches
        // progressView or the inputs would reach null views.
        target.statusBarView = null;
        target.backImage = null;
        target.coverImage = null;
        target.title = null;
        target.progressView = null;
        target.progressMessage = null;
        target.progressLayout = null;
        target.selectCover = null;
        target.publicButton = null;

        // Detaching each listener drops its captured reference to the activity, so the activity
        // can be released.
        viewBackImage.setOnClickListener(null);
        viewBackImage = null;
        viewCoverImage.setOnClickListener(null);
        viewCoverImage = null;
        viewSelectCover.setOnClickListener(null);
        viewSelectCover = null;
        viewPublicButton.setOnClickListener(null);
        viewPublicButton = null;
    }
}
