/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Fades a view in or out while sliding it from or to the top edge by its own height. The view
 * is visible while the animation runs and ends VISIBLE or GONE as toVisible says.
 */
public class TopViewHideShowAnimation extends AnimationSet {
    private final View animationView;
    private final boolean toVisible;

    public TopViewHideShowAnimation(View view, boolean toVisible, long duration) {
        super(false);
        this.animationView = view;
        this.toVisible = toVisible;

        AlphaAnimation alphaAnimation = new AlphaAnimation(toVisible ? 0f : 1f, toVisible ? 1f : 0f);
        alphaAnimation.setDuration(duration);

        int delta = -view.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, toVisible ? delta : 0, toVisible ? 0 : delta);
        translateAnimation.setDuration(duration);

        addAnimation(alphaAnimation);
        addAnimation(translateAnimation);
        setAnimationListener(new Listener());
    }

    private class Listener implements AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            animationView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationView.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
