/*
 * Builds a combined fade and horizontal slide that shows or hides a view at the right edge of the
 * screen. The alpha and translate parts run together for the same duration, and the slide uses an
 * easing curve that depends on direction. A listener makes the view visible while it animates,
 * then leaves it visible or gone.
 */
package com.velteto.comman.anim

import android.content.Context
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

class RightViewHideShowAnimation(private val animationView: View, private val toVisible: Boolean, duration: Long)
    : AnimationSet(false) {

    init {
        val startAlpha = if (toVisible) 0f else 1f
        val endAlpha = if (toVisible) 1f else 0f
        val alphaAnimation = AlphaAnimation(startAlpha, endAlpha) //透明度动画
        alphaAnimation.duration = duration

        // Offsets are in pixels, relative to the view's laid-out position; a shown view slides in
        // from the screen-edge offset, and a hidden view slides out to it.
        val startX = if (toVisible) getHideShowDelta(animationView) else 0
        val endX = if (toVisible) 0 else getHideShowDelta(animationView)
        val translateAnimation = TranslateAnimation(startX.toFloat(), endX.toFloat(), 0f, 0f) //位移动画
        translateAnimation.interpolator = if (toVisible)
            LinearOutSlowInInterpolator()
        else
            FastOutLinearInInterpolator()
        translateAnimation.duration = duration

        addAnimation(alphaAnimation)
        addAnimation(translateAnimation)
        setAnimationListener(Listener()) //动画开始时显示控件，结束时按toVisible设置控件的可见性
    }

    /**
     * Offset that moves the view's left edge to the screen's right edge; for example, a 1080 px
     * wide screen with view.left 800 gives 280.
     */
    private fun getHideShowDelta(view: View): Int {
        val dm = DisplayMetrics()
        val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        display.getMetrics(dm)
        val w_screen = dm.widthPixels
        return w_screen - view.left
    }

    private inner class Listener : Animation.AnimationListener {
        /**
         * Forced visible at start so that a hide animation is actually seen before the view is
         * removed.
         */
        override fun onAnimationStart(animation: Animation) {
            animationView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            animationView.visibility = if (toVisible) View.VISIBLE else View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }
}
