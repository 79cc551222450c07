/*
 * Plays one video under an overlaid action bar with translucent status and navigation bars,
 * looping it until the user leaves. onCreate configures the window and action bar, then initPlayer
 * attaches the video view's listeners and only then hands it the path from the launching intent's
 * "videoPath" extra, so playback starts once preparation completes.
 */
package com.velteto.lib.rolmexselectfile.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import android.view.Window
import android.view.WindowManager
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.velteto.lib.rolmexselectfile.R
import kotlinx.android.synthetic.main.activity_video_play.*

class ActivityVideoPlay : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, so this line has
        // to stay above it.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        setContentView(R.layout.activity_video_play)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportActionBar?.elevation = 0f
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ActivityCompat.getDrawable(this, R.drawable.actionbar_bg))
        setTranslucentStatus(true)
        setTranslucentNavigation(true)
        initPlayer()
    }


    fun initPlayer() {
        videoView.setOnPreparedListener(object : OnPreparedListener {
            override fun onPrepared() {
                videoView.start()
            }

        })
        videoView.setOnCompletionListener(object : OnCompletionListener {
            override fun onCompletion() {
                videoView.restart()
            }

        })
        // Set last, after both listeners are in place; because completion calls restart(), the
        // video replays repeatedly instead of stopping.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("videoPath")))
    }

    /**
     * 设置 Translucent status bar
     */
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // OR sets the flag, and AND with its inverse clears only that bit, leaving other window
        // flags as they were; writing attributes back makes the window apply it.
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun setTranslucentNavigation(on: Boolean) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }
}
