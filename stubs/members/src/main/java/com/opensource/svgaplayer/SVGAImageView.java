/*
 * Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAImageView: holds the video item, "plays" it for
 * a fixed time per loop and reports onStep/onRepeat/onFinished to the callback; it draws nothing.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private static final long LOOP_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private int played;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        animating = true;
        played = 0;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::loopEnd, LOOP_MS);
    }

    private void loopEnd() {
        played++;
        if (callback != null) {
            callback.onStep(played, 1.0);
        }
        if (loops > 0 && played >= loops) {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            if (callback != null) {
                callback.onRepeat();
            }
            handler.postDelayed(this::loopEnd, LOOP_MS);
        }
    }

    public void pauseAnimation() {
        handler.removeCallbacksAndMessages(null);
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }
}
