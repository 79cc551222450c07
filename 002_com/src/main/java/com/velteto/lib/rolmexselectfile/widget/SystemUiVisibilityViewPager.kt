/*
 * A ViewPager that drives the window's system UI flags. Any click, any change in window
 * visibility, or the navigation bar coming back shows the bars and schedules mNavHider. mNavHider
 * hides the navigation and status bars 3000 ms later. The layout flags stay set in both states, so
 * content keeps its full-screen layout while the bars toggle.
 */
package com.velteto.lib.rolmexselectfile.widget

import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.View

class SystemUiVisibilityViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs), View.OnSystemUiVisibilityChangeListener, View.OnClickListener {
    internal var mLastSystemUiVis: Int = 0
    internal var mNavHider = Runnable { setNavVisibility(false) }

    init {

        setOnSystemUiVisibilityChangeListener(this)
        setOnClickListener(this)
        setNavVisibility(true)
    }

    override fun onClick(v: View?) {
        setNavVisibility(true)
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        val diff = mLastSystemUiVis xor visibility
        mLastSystemUiVis = visibility
        // Acts only when the hide-navigation bit has just turned off. For example, last
        // HIDE_NAVIGATION and new 0 give a diff of HIDE_NAVIGATION, so the hide timer starts
        // again.
        if (diff and SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0 && visibility and SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
            setNavVisibility(true)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        setNavVisibility(true)
    }

    internal fun setNavVisibility(visible: Boolean) {
        var newVis = (SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        if (!visible) {
            newVis = newVis or (SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN)
        }

        val h = handler
        // Removing first keeps at most one hide pending. The handler is null until the view is
        // attached, so the call from init sets flags without a timer.
        if (visible && h != null) {
            h.removeCallbacks(mNavHider)
            h.postDelayed(mNavHider, 3000)
        }
        systemUiVisibility = newVis

    }
}
