/*
 * Builds the app's shared one-second animations, each held in its end state after it finishes.
 */
package com.velteto.android.emalltone.utils;

import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 统一动画设置
 *
 */
public class Anims {

    public static RotateAnimation getTurnTop() {
        // Rotates from 0 to 90 degrees about the view's centre, because both pivots are half the
        // view's own size. AnimationSet and RotateAnimation resolve to the same inherited
        // RELATIVE_TO_SELF constant.
        RotateAnimation scale = new RotateAnimation(0f, 90f, AnimationSet.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);
        return scale;
    }
    
    public static ScaleAnimation getChangeSmall() {
        // Scales both axes from 0 to 1.4 times the view's size about its centre, so the view grows
        // out of a point.
        ScaleAnimation scale = new ScaleAnimation(0,1.4f,0,1.4f,AnimationSet.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);
        return scale;
    }
}
