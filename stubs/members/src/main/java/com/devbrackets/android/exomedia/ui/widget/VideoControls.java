/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.ui.widget.VideoControls), which no
 * registry serves at the version 002_com's Kotlin player is written against (only 5.0.0, another API).
 * Written from its one subclass, com.velteto.comman.play.Cotroller: the protected fields and methods it
 * overrides and uses. The controls inflate the subclass's layout and look their views up by the
 * exomedia_controls_* id names in the app's package (this jar can't see the app's R); a view the layout
 * lacks stays null.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;

public abstract class VideoControls extends RelativeLayout {
    public static final int DEFAULT_CONTROL_HIDE_DELAY = 2000;
    protected static final long CONTROL_VISIBILITY_ANIMATION_LENGTH = 300;
    private static final long PROGRESS_UPDATE_INTERVAL = 500;

    protected TextView currentTimeTextView;
    protected TextView endTimeTextView;
    protected TextView titleTextView;
    protected TextView subTitleTextView;
    protected TextView descriptionTextView;
    // ImageButtons in ExoMedia; any view here (the app only enables and disables them)
    protected View playPauseButton;
    protected View previousButton;
    protected View nextButton;
    protected ProgressBar loadingProgressBar;
    protected ViewGroup controlsContainer;
    protected ViewGroup textContainer;

    protected Drawable playDrawable;
    protected Drawable pauseDrawable;

    /** Runs the delayed hides; show() clears it. */
    protected Handler visibilityHandler = new Handler(Looper.getMainLooper());
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    protected VideoView videoView;
    /** Set by the app to take over seeks; when absent or returning false, internalListener seeks. */
    protected VideoControlsSeekListener seekListener;
    protected VideoControlsSeekListener internalListener = new InternalListener();

    /** Enabled states set for the buttons, by view id. */
    protected SparseBooleanArray enabledViews = new SparseBooleanArray();

    protected long hideDelay = DEFAULT_CONTROL_HIDE_DELAY;
    protected boolean isVisible = true;
    protected boolean isLoading = false;
    protected boolean canViewHide = true;
    protected boolean hideEmptyTextContainer = true;

    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                updateProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
                if (videoView.isPlaying()) {
                    progressHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
                }
            }
        }
    };

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /** The layout the controls inflate into themselves. */
    protected abstract int getLayoutResource();

    /** Shows the position in ms. */
    public abstract void setPosition(long position);

    /** Shows the duration in ms. */
    public abstract void setDuration(long duration);

    /** Called while playing with the position, the duration (ms) and the buffered percentage. */
    public abstract void updateProgress(long position, long duration, int bufferPercent);

    /** Shows (true) or hides (false) the controls. */
    protected abstract void animateVisibility(boolean toVisible);

    /** Shows or hides the title/description container as its texts say. */
    protected abstract void updateTextContainerVisibility();

    /** Shows the loading indicator; initialLoad is true while the media is first prepared. */
    public abstract void showLoading(boolean initialLoad);

    /** Hides the loading indicator. */
    public abstract void finishLoading();

    protected void setup(Context context) {
        View.inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updatePlayPauseImage(false);
    }

    /** Looks the views up by their exomedia_controls_* id names. */
    protected void retrieveViews() {
        currentTimeTextView = findByName("exomedia_controls_current_time");
        endTimeTextView = findByName("exomedia_controls_end_time");
        titleTextView = findByName("exomedia_controls_title");
        subTitleTextView = findByName("exomedia_controls_sub_title");
        descriptionTextView = findByName("exomedia_controls_description");
        playPauseButton = findByName("exomedia_controls_play_pause_btn");
        previousButton = findByName("exomedia_controls_previous_btn");
        nextButton = findByName("exomedia_controls_next_btn");
        loadingProgressBar = findByName("exomedia_controls_video_loading");
        controlsContainer = findByName("exomedia_controls_interactive_container");
        textContainer = findByName("exomedia_controls_text_container");
    }

    protected void registerListeners() {
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayPauseClick();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    /** Called by VideoView.setControls. */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setSeekListener(VideoControlsSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /** The images of the play/pause button while paused (play) and while playing (pause). */
    public void setPlayPauseDrawables(Drawable playDrawable, Drawable pauseDrawable) {
        this.playDrawable = playDrawable;
        this.pauseDrawable = pauseDrawable;
        updatePlayPauseImage(videoView != null && videoView.isPlaying());
    }

    /** Updates the button and the progress polling; a playing video hides the controls after hideDelay. */
    public void updatePlaybackState(boolean isPlaying) {
        updatePlayPauseImage(isPlaying);
        progressHandler.removeCallbacks(progressPoll);
        if (isPlaying) {
            progressHandler.post(progressPoll);
            hideDelayed(hideDelay);
        } else {
            show();
        }
    }

    protected void updatePlayPauseImage(boolean isPlaying) {
        if (playPauseButton instanceof ImageView) {
            Drawable drawable = isPlaying ? pauseDrawable : playDrawable;
            if (drawable != null) {
                ((ImageView) playPauseButton).setImageDrawable(drawable);
            }
        }
    }

    /** Shows the controls and cancels a pending hide. */
    public void show() {
        visibilityHandler.removeCallbacksAndMessages(null);
        clearAnimation();
        animateVisibility(true);
    }

    /** Hides the controls after delay ms, unless hiding is off or the media is loading. */
    public void hideDelayed(long delay) {
        hideDelay = delay;
        if (delay < 0 || !canViewHide || isLoading) {
            return;
        }
        visibilityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateVisibility(false);
            }
        }, delay);
    }

    /** Called after the controls were shown or hidden. */
    protected void onVisibilityChanged() {
        // no visibility listener is registered in this app
    }

    protected boolean isTextContainerEmpty() {
        return isEmpty(titleTextView) && isEmpty(subTitleTextView) && isEmpty(descriptionTextView);
    }

    private static boolean isEmpty(TextView textView) {
        return textView == null || TextUtils.isEmpty(textView.getText());
    }

    protected void onPlayPauseClick() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressHandler.removeCallbacks(progressPoll);
        visibilityHandler.removeCallbacksAndMessages(null);
    }

    /** Default seeking: pause while the user drags, seek and resume when the drag ends. */
    private class InternalListener implements VideoControlsSeekListener {
        private boolean pausedForSeek = false;

        @Override
        public boolean onSeekStarted() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                pausedForSeek = true;
                videoView.pause();
            }
            show();
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTime) {
            if (videoView == null) {
                return false;
            }
            videoView.seekTo(seekTime);
            if (pausedForSeek) {
                pausedForSeek = false;
                videoView.start();
            }
            return true;
        }
    }
}
