/*
 * Turns drags on a player's controller view into seek, volume and brightness changes that are
 * passed to abstract hooks in a subclass. initGesture must run first: it attaches this fragment as
 * the view's touch and click listener, reads the music stream's volume limits, and records the
 * view's size after layout. Each drag is classified on its first scroll event after onDown, and
 * the chosen mode is kept in GESTURE_FLAG until ACTION_UP. On ACTION_UP onTouch hides the overlay,
 * completes a seek and clears the mode. A plain tap falls through to onClick, which toggles the
 * controller.
 */
package com.velteto.comman.play

import android.content.Context
import android.media.AudioManager
import androidx.fragment.app.Fragment
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.velteto.comman.util.DisplayUtil

//手势控制
abstract class BaseBaseGestureFragment : Fragment(), GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener {

    private var gestureDetector: GestureDetector? = null
    private var playerWidth: Int = 0
    private var playerHeight: Int = 0
    private var audiomanager: AudioManager? = null
    private var maxVolume: Int = 0
    private var currentVolume: Int = 0

    /**
     * Negative means not yet read from the window. It is set on the first brightness drag and then
     * kept as the base for later drags.
     */
    private var mBrightness = -1f
    /**
     * 0 means no mode. It is otherwise one of the GESTURE_MODIFY_* values and is cleared on
     * ACTION_UP.
     */
    private var GESTURE_FLAG: Int = 0
    private val STEP_PROGRESS = 2f
    private val STEP_VOLUME = 2f

    /**
     * True only between onDown and the first scroll event, so the mode is chosen once per drag.
     */
    private var firstScroll: Boolean = false

    private val GESTURE_MODIFY_PROGRESS = 1
    private val GESTURE_MODIFY_VOLUME = 2
    private val GESTURE_MODIFY_BRIGHT = 3

    fun initGesture(controllerView: View) {
        gestureDetector = GestureDetector(activity, this)
        controllerView.isLongClickable = true
        gestureDetector?.setIsLongpressEnabled(true)
        controllerView.setOnTouchListener(this)
        controllerView.setOnClickListener(this)
        audiomanager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audiomanager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        val viewObserver = controllerView.viewTreeObserver
        // Width and height stay 0 until the first layout pass. The listener removes itself, so
        // later size changes are not recorded.
        viewObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                controllerView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                playerWidth = controllerView.width
                playerHeight = controllerView.height
            }
        })
    }

    abstract fun showOrHiddenController()

    override fun onClick(v: View?) {
        showOrHiddenController()
    }

    override fun onDown(event: MotionEvent): Boolean {
        firstScroll = true
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val mOldX = e1.x
        val mOldY = e1.y
        val y = e2.y.toInt()
        // A mostly horizontal first move selects seeking. A vertical move on the right half
        // selects volume and on the left half brightness. Starting exactly at the middle selects
        // nothing.
        if (firstScroll) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS
            } else {
                if (mOldX > playerWidth * 0.5) {
                    showVolumeLayout()
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME
                } else if (mOldX < playerWidth * 0.5) {
                    showBrightLayout()
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT
                }
            }
        }
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // distanceX is the previous x minus the new x, so a move of 2 dp or more to the
                // left seeks back 1000 and a move to the right seeks forward. Smaller moves are
                // ignored.
                if (distanceX >= DisplayUtil.dip2px(activity, STEP_PROGRESS)) {
                    seekTo(-1000)
                } else if (distanceX <= -DisplayUtil.dip2px(activity, STEP_PROGRESS)) {
                    seekTo(1000)
                }
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
            // Re-read on each event so that volume changes made elsewhere, such as with the
            // hardware keys, are picked up. Dragging up raises the volume one step per event, up
            // to maxVolume.
            currentVolume = audiomanager!!.getStreamVolume(AudioManager.STREAM_MUSIC) // 获取当前值
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= DisplayUtil.dip2px(activity, STEP_VOLUME)) {
                    if (currentVolume < maxVolume) {
                        currentVolume++
                    }
                } else if (distanceY <= -DisplayUtil.dip2px(activity, STEP_VOLUME)) {
                    if (currentVolume > 0) {
                        currentVolume--
                        if (currentVolume == 0) {
                            setVolume(true, 0)
                        }
                    }
                }
                // Integer percentage; for example, volume 7 of 15 gives 700 / 15 = 46.
                val percentage = currentVolume * 100 / maxVolume
                audiomanager!!.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
                setVolume(false, percentage)
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            // A window brightness of zero or below, where a negative value means the system
            // default, is replaced by 0.5.
            if (mBrightness < 0) {
                mBrightness = requireActivity().window.attributes.screenBrightness
                if (mBrightness <= 0.00f) {
                    mBrightness = 0.50f
                }
                if (mBrightness < 0.01f) {
                    mBrightness = 0.01f
                }
            }
            val lpa = requireActivity().window.attributes
            // The vertical travel as a fraction of the player height is added to the base; for
            // example, a base of 0.5 with a 300 px upward drag on a 600 px player gives 1.0. The
            // result is clamped to the range 0.01 to 1.
            lpa.screenBrightness = (mBrightness + (mOldY - y) / playerHeight)
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1f
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f
            }
            requireActivity().window.attributes = lpa
            // Reported as a percent; for example, 0.75 gives 75.
            setBright((lpa.screenBrightness * 100).toInt())
        }
        firstScroll = false
        return true
    }

    abstract fun seekTo(percent: Long)

    abstract fun setVolume(isQurite: Boolean, percent: Int)

    abstract fun setBright(percent: Int)

    abstract fun modifyProgressDone()

    abstract fun dismissLayout()

    abstract fun showBrightLayout()

    abstract fun showVolumeLayout()

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * ACTION_UP ends the gesture: the overlay is dismissed, a seek is completed, and the mode
     * resets so the next drag is classified again.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            dismissLayout()
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                modifyProgressDone()
            }
            GESTURE_FLAG = 0
        }
        // onDown returns false, so for a plain tap the detector result is false and the view's own
        // click handling still runs onClick.
        return gestureDetector!!.onTouchEvent(event)
    }

}
