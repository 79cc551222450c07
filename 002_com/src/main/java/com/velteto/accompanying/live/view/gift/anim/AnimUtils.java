/*
 * Loads the gift entry and exit view animations from resources, returning each as the animation
 * type its callers use.
 */
package com.velteto.accompanying.live.view.gift.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.velteto.accompanying.live.R;

public class AnimUtils {


    public static Animation getInAnimation(Context context) {
        // The gift_in resource must have a translate root; any other root makes this cast throw
        // ClassCastException.
        return (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_in);
    }

    public static AnimationSet getOutAnimation(Context context) {
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }
}
