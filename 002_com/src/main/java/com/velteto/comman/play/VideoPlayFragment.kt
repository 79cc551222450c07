/*
 * A video screen built on an ExoMedia video view with a Cotroller overlay, plus a small overlay
 * (controller, controllerIcon, value) for volume, brightness and seek feedback. The overridden
 * listener methods receive gesture and button events and turn them into overlay updates, seeks on
 * the Cotroller, and portrait/landscape switches. getInstence packs the path and flags into
 * arguments; onCreate reads the path, and onViewCreated sizes the layout, builds the Cotroller and
 * attaches it before the gesture setup reads it back. cheangeScreen is the single place that flips
 * orientation, and it reports each flip to the optional ScreenChangeLintener.
 */
package com.velteto.comman.play

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.devbrackets.android.exomedia.core.video.scale.ScaleType
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.util.TimeFormatUtil
import com.velteto.comman.R
import com.velteto.comman.util.DisplayUtil
import kotlinx.android.synthetic.main.fragment_video_play.*

class VideoPlayFragment : BaseBaseGestureFragment(), OtherBtnClickListener {
    // Filled from the "videoPath" argument in onCreate and reused by autoplay, playVideo and the
    // retry button; setVideoUrl plays another URL without changing it.
    var videoPath = ""
    // Created in initVideoView, so it is null before onViewCreated; the ?. calls then do nothing,
    // but the !! reads in seekTo would throw.
    var vController: Cotroller? = null

    override fun moreBtnClick() {
        // Code 1 is the only btnClick value sent from this fragment; its meaning is left to the
        // listener.
        screenChangeLintener?.btnClick(1)
    }

    // In landscape, close first returns to portrait; only in portrait does it finish the activity.
    override fun closeBtnClick() {
        if (isLandscape()) {
            cheangeScreen()
        } else {
            requireActivity().finish()
        }
    }

    override fun showOrHiddenController() {
        vController?.showController()
    }

    // Returns cheangeScreen's result, the orientation before the switch: true means it was
    // landscape and is now portrait.
    override fun fullScreenBtnClick(): Boolean {
        return cheangeScreen()
    }

    override fun dismissLayout() {
        controller.visibility = View.GONE
    }

    override fun showVolumeLayout() {
        controllerIcon.setImageResource(R.drawable.valume);
        controller.visibility = View.VISIBLE
    }

    override fun showBrightLayout() {
        controllerIcon.setImageResource(R.drawable.bright);
        controller.visibility = View.VISIBLE
    }

    override fun setVolume(isQurite: Boolean, percent: Int) {
        // When muted only the icon changes, so the text keeps its previous value.
        if (isQurite) {
            controllerIcon.setImageResource(R.drawable.quite)
        } else {
            controllerIcon.setImageResource(R.drawable.valume)
            value.text = "音量 $percent"
        }
    }

    override fun setBright(percent: Int) {
        value.text = "亮度 $percent"
    }

    // Marks a drag in progress; modifyProgressDone clears the mark and commits with seekTo, so
    // calls must come in that pair.
    override fun seekTo(percent: Long) {
        vController?.seekProgress = true
        vController?.setSeekPosition(percent)
        // Positive percent shows the forward icon; zero or negative shows the backward one.
        if (percent > 0) {
            controllerIcon.setImageResource(R.drawable.right)
        } else {
            controllerIcon.setImageResource(R.drawable.left)
        }
        // Clamps only past the end, e.g. position 65000 ms with duration 60000 ms becomes 60000
        // ms; there is no clamp below zero.
        if (checkEnableSeek(vController?.videoPostion!!, vController?.videoDuration!!)) {
            vController?.videoPostion = vController?.videoDuration!!
        }
        value.text =
            TimeFormatUtil.formatMs(vController?.videoPostion!!).toString() + "/" + TimeFormatUtil.formatMs(
                vController?.videoDuration!!
            )
        controller.visibility = View.VISIBLE
    }

    // Strictly greater: a position equal to the duration returns false.
    fun checkEnableSeek(position: Long, duration: Long): Boolean {
        var result = false
        if (position > duration) {
            result = true
        }
        return result
    }

    override fun modifyProgressDone() {
        vController?.seekProgress = false
        vController?.seekTo()
    }


    companion object {
        /**
         * needShowMore and isLive default to false, so a caller passing only path and autoPlay
         * gets the seek bar and no more button.
         */
        fun getInstence(
            path: String,
            autoPlay: Boolean,
            needShowMore: Boolean = false,
            isLive: Boolean = false
        ): VideoPlayFragment {
            val result = VideoPlayFragment()
            val bundle = Bundle()
            bundle.putString("videoPath", path)
            bundle.putBoolean("autoPlay", autoPlay)
            bundle.putBoolean("needShowMore", needShowMore)
            bundle.putBoolean("isLive", isLive)
            result.arguments = bundle
            return result
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPath = arguments.getString("videoPath")
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_video_play, container, false)
    }


    // Order matters: initVideoView attaches the Cotroller with setControls, and initControllerView
    // reads it back through a !! that fails without it.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVideoLayoutSize()
        initVideoView()
        initControllerView()
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused here, but nothing resumes it on return.
        videoView.pause()
    }

    // Zero means not yet set: the first sizing takes the dimen resource, and subVideoLayoutSize
    // later replaces it with a 16:9 height.
    var videoHeight = 0

    // Also used by cheangeScreen to restore the portrait height after full screen.
    fun initVideoLayoutSize() {
        if (videoHeight == 0) {
            videoHeight = resources.getDimensionPixelSize(R.dimen.videoViewHeight)
        }
        val params = videoLayout.getLayoutParams()
        params.height = videoHeight
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        videoLayout.setLayoutParams(params)
    }

    var screenChangeLintener: ScreenChangeLintener? = null

    fun initVideoView() {
        vController = Cotroller(requireActivity())
        vController?.otherBtn = this
        if (arguments.getBoolean("needShowMore")) {
            vController?.showMore()
        }
        if (arguments.getBoolean("isLive")) {
            vController?.hiddenSeekBar()
            vController?.hiddenEndText()
        }

        // Every prepared source starts at once, so setVideoURI from any path leads straight to
        // playback.
        videoView.setOnPreparedListener(object : OnPreparedListener {
            override fun onPrepared() {
                videoView.start()
            }
        })
        videoView.setControls(vController)
        videoView.scaleType = ScaleType.CENTER_CROP
        // At the end of playback in landscape, the screen returns to portrait.
        videoView.setOnCompletionListener(object : OnCompletionListener {
            override fun onCompletion() {
                if (isLandscape()) {
                    cheangeScreen()
                }
            }
        })
        // On error the loading state is ended and the retry button shown; returning false leaves
        // the error unmarked as handled.
        videoView.setOnErrorListener(object : OnErrorListener {
            override fun onError(e: Exception?): Boolean {
                vController?.finishLoading()
                tryAgain.visibility = View.VISIBLE
                return false
            }
        })
        videoView.setOnVideoSizedChangedListener(object : com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(intrinsicWidth: Int, intrinsicHeight: Int) {
                subVideoLayoutSize(intrinsicWidth, intrinsicHeight)
            }
        })

        // Without autoPlay nothing loads until playVideo, setVideoUrl or the retry button.
        if (arguments.getBoolean("autoPlay")) {
            videoView.setVideoURI(Uri.parse(videoPath))
        }

        tryAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tryAgain.visibility = View.GONE
                playVideo()
            }
        })
    }

    fun playVideo() {
        videoView.setVideoURI(Uri.parse(videoPath))
    }

    // flag is a View visibility constant such as View.VISIBLE or View.GONE.
    fun setNumLayout(flag: Int) {
        numLayout.visibility = flag
    }

    fun setNumText(num: String) {
        numText.text = num
    }

    fun setVideoUrl(url: String) {
        videoView.setVideoURI(Uri.parse(url))
    }

    fun subVideoLayoutSize(intrinsicWidth: Int, intrinsicHeight: Int) {
        val screenW = DisplayUtil.getScreenWidth(activity)
        val scaleW = if (intrinsicWidth != 0) screenW / intrinsicWidth else 0
        // In portrait, height is forced to 16:9 of the screen width, whatever the video's own size; e.g.
        // a 1080 px wide screen gives 1080 * 9 / 16 = 607 px. In landscape the full-screen size is kept.
        // scaleW is not used, and is 0 when intrinsicWidth is zero.
        if (!isLandscape()) {
            videoHeight = screenW * 9 / 16
            initVideoLayoutSize()
        }
    }

    fun initControllerView() {
        val videoControls = videoView.videoControls!!
        initGesture(videoControls)
    }

    fun isLandscape(): Boolean {
        // Compares the orientation this code requested, not the physical rotation, so only
        // switches made through cheangeScreen count.
        return requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    // Portrait flags: the status bar stays hidden and the navigation bar is not hidden; only
    // videoLayout gets them.
    private fun showNavi() {
        videoLayout.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    // Landscape flags hide both system bars with sticky immersive mode, on the video layout and
    // the overlay alike.
    private fun hideNavi() {
        videoLayout.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        controller.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    //横竖切换效果
    fun cheangeScreen(): Boolean {
        //true为横屏，false才为竖屏
        var flag = isLandscape()
        // Back to portrait: initVideoLayoutSize reapplies videoHeight, keeping any 16:9 height
        // already computed.
        if (flag) {//竖屏
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            showNavi()
            initVideoLayoutSize()
        } else {//横屏
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            hideNavi()
            // Landscape fills the parent in both directions instead of using videoHeight.
            val params = videoLayout.getLayoutParams()
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            videoLayout.setLayoutParams(params)
        }
        screenChangeLintener?.screenChange(flag)
        return flag
    }

    //传递屏幕横竖切换、
    interface ScreenChangeLintener {
        //true：切换前为横屏，false：切换前为竖屏
        fun screenChange(flag: Boolean)

        /**
         * Called from moreBtnClick, always with type 1.
         */
        fun btnClick(type: Int)
    }
}
