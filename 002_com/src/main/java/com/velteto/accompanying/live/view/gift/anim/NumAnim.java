/*
 * Plays a short pop on a view, scaling it from 1.6 times down to normal size, and keeps the
 * running animation so each new start replaces the one before it.
 */
package com.velteto.accompanying.live.view.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 礼物数字动画！
 *
 */

public class NumAnim {

    private Animator lastAnimator = null;

    public void start(View view) {
        // Listeners are removed before end() so ending the old set fires no end callbacks; the
        // view jumps to its final scale, and then the new pop starts.
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }
        ObjectAnimator nummberAnimX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.6F, 1.0F});
        ObjectAnimator nummberAnimY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.6F, 1.0F});

        AnimatorSet nummberAnimSet = new AnimatorSet();
        lastAnimator = nummberAnimSet;
        nummberAnimSet.setDuration(400);
        nummberAnimSet.setInterpolator(new OvershootInterpolator());
        nummberAnimSet.playTogether(nummberAnimX, nummberAnimY);

        nummberAnimSet.start();

    }


}
