/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.ui.widget.VideoView), which no registry
 * serves at the version 002_com's Kotlin player is written against (only 5.0.0, another API). Written
 * from its callers (com.velteto.comman.play.VideoPlayFragment, rolmexselectfile.ui.ActivityVideoPlay);
 * playback is handed on to the platform's android.widget.VideoView (MediaPlayer), with the controls laid
 * over it. The scale type is kept as set; the platform view always fits the video inside the view.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;

public class VideoView extends RelativeLayout {
    protected android.widget.VideoView videoSurface;
    protected VideoControls videoControls;
    protected ScaleType scaleType = ScaleType.FIT_CENTER;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private boolean prepared = false;

    public VideoView(Context context) {
        super(context);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    protected void setup(Context context) {
        videoSurface = new android.widget.VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoSurface, params);

        videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (videoControls != null) {
                    videoControls.setDuration(getDuration());
                    videoControls.finishLoading();
                }
                if (onVideoSizeChangedListener != null && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    onVideoSizeChangedListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoControls != null) {
                    videoControls.updatePlaybackState(false);
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        videoSurface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                if (onErrorListener != null) {
                    onErrorListener.onError(new Exception("MediaPlayer error, what " + what + ", extra " + extra));
                }
                // handled here: the platform view would otherwise open its own error dialog
                return true;
            }
        });
    }

    /** Lays the controls over the video (replacing earlier ones); null removes them. */
    public void setControls(VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
        }
        videoControls = controls;
        if (controls != null && controls.getParent() != this) {
            controls.setVideoView(this);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizedChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** Loads the media; onPrepared follows when it can be played. */
    public void setVideoURI(Uri uri) {
        prepared = false;
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
        videoSurface.setVideoURI(uri);
    }

    public void start() {
        videoSurface.start();
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        videoSurface.pause();
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    /** Plays the loaded media again from its start; false when nothing is prepared. */
    public boolean restart() {
        if (!prepared) {
            return false;
        }
        seekTo(0);
        start();
        return true;
    }

    public void seekTo(long milliSeconds) {
        videoSurface.seekTo((int) milliSeconds);
        if (videoControls != null) {
            videoControls.setPosition(milliSeconds);
        }
    }

    public boolean isPlaying() {
        return videoSurface.isPlaying();
    }

    public long getDuration() {
        return prepared ? videoSurface.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? videoSurface.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return prepared ? videoSurface.getBufferPercentage() : 0;
    }
}
