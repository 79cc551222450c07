/*
 * Draws player controls on top of VideoControls: a seek bar, time labels, a row of full-screen,
 * close and more buttons, and an optional side list. Playback ticks arrive through updateProgress,
 * which records the duration and position unless the user is dragging. Drags handled by
 * SeekBarChanged and seeks started by seekTo both pass the target time to seekListener first. They
 * fall back to internalListener when seekListener is absent or returns false. The shared flags
 * userInteracting, isLoading and isVisible decide whether progress updates, auto-hiding and
 * animations run.
 */
package com.velteto.comman.play

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.app.ActivityCompat
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.SeekBar

import com.devbrackets.android.exomedia.ui.animation.BottomViewHideShowAnimation
import com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation
import com.devbrackets.android.exomedia.ui.widget.VideoControls
import com.devbrackets.android.exomedia.util.TimeFormatUtil
import com.velteto.comman.R
import com.velteto.comman.anim.RightViewHideShowAnimation

import kotlinx.android.synthetic.main.video_controller_layout.view.*

class Cotroller(context: Context) : VideoControls(context) {
    var withAdapter: Boolean = false
    var isLive = false
    // While true, updateProgress leaves videoPostion alone, so offsets added by setSeekPosition
    // build up until seekTo uses them.
    var seekProgress = false
    var videoDuration: Long = 0L
    var videoPostion: Long = 0L
    var needShowMore = false

    // Adds a relative offset rather than setting an absolute time: from 10000 ms, calls with 5000
    // and then -2000 leave 13000 ms for seekTo.
    fun setSeekPosition(position: Long) {
        videoPostion += position

    }

    // True from the start to the end of a seek-bar drag; while it is true, progress updates and
    // delayed hiding are blocked.
    protected var userInteracting: Boolean = false
    protected override fun getLayoutResource(): Int {
        return R.layout.video_controller_layout
    }

    override fun setPosition(@IntRange(from = 0) position: Long) {
            currentTimeTextView.setText(TimeFormatUtil.formatMs(position))
            exomedia_controls_video_seek.setProgress(position.toInt())
    }

    // Skips the update when the seek bar already has this max, so the end label is rewritten only
    // when the duration changes.
    override fun setDuration(@IntRange(from = 0) duration: Long) {
        //Updates the seekbar max value
        if (duration != exomedia_controls_video_seek.getMax().toLong()) {
            endTimeTextView.setText(TimeFormatUtil.formatMs(duration))
            exomedia_controls_video_seek.setMax(duration.toInt())
        }
    }
    // Receives the button clicks; it must be set before the full-screen button is pressed, because
    // that click throws NullPointerException when it is null.
    var otherBtn:OtherBtnClickListener?=null

    override fun updateProgress(@IntRange(from = 0) position: Long, @IntRange(from = 0) duration: Long, @IntRange(from = 0, to = 100) bufferPercent: Int) {
      if(!userInteracting){
          videoDuration=duration
          if(!seekProgress) {
              videoPostion = position
          }
          // The buffered part scales the max by the percentage: max 60000 and 25 percent give a
          // secondary progress of 15000.
          exomedia_controls_video_seek.setSecondaryProgress((exomedia_controls_video_seek.getMax() * (bufferPercent / 100.toFloat())).toInt())
          exomedia_controls_video_seek.setProgress(position.toInt())
          currentTimeTextView.setText(TimeFormatUtil.formatMs(position))
      }
    }

    override fun retrieveViews() {
        super.retrieveViews()
        setPlayPauseDrawables(ActivityCompat.getDrawable(context, R.drawable.btn_play), ActivityCompat.getDrawable(context, R.drawable.btn_pause))
        exomedia_controls_play_full_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener's return value picks the icon: true shows btn_full_screen and false
                // shows btn_half_screen.
                val wasLandscape=otherBtn?.fullScreenBtnClick()

                if(wasLandscape!=null) {
                    if (wasLandscape!!) {
                        exomedia_controls_play_full_btn.setImageResource(R.drawable.btn_full_screen)
                    } else {
                        exomedia_controls_play_full_btn.setImageResource(R.drawable.btn_half_screen)
                    }
                } else{
                    throw NullPointerException()
                }
            }
        })
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Closing resets the icon to btn_full_screen before notifying the listener.
                exomedia_controls_play_full_btn.setImageResource(R.drawable.btn_full_screen)
                otherBtn?.closeBtnClick()
            }
        })
        more.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                otherBtn?.moreBtnClick()
            }
        })
        // isLive is read once here, so the seek bar and end time are hidden only if it is already
        // true when the views are retrieved; hiddenSeekBar and hiddenEndText do the same at a
        // later time.
        if(isLive){
            exomedia_controls_video_seek.setVisibility(View.INVISIBLE);
            exomedia_controls_end_time.setVisibility(View.INVISIBLE);
        }
    }

    fun showMore(){
        more.setVisibility(View.VISIBLE);
    }
    fun hiddenSeekBar(){
        exomedia_controls_video_seek.setVisibility(View.INVISIBLE)
    }
    fun hiddenEndText(){
        exomedia_controls_end_time.setVisibility(View.INVISIBLE)
    }

    // Shows the side list and wires up its adapter and click listener; from then on the list
    // slides in and out with the other containers in animateVisibility.
    fun setSeletionAdapter(adapter:ListAdapter,listener:AdapterView.OnItemClickListener){
        withAdapter=true;
        listView.setVisibility(View.VISIBLE)
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(listener)
    }

    override fun registerListeners() {
        super.registerListeners()
        // Replaces the base listener so that drags go through SeekBarChanged.
        exomedia_controls_video_seek.setOnSeekBarChangeListener(SeekBarChanged())
    }



   // A negative delay only stores hideDelay. For example, hideDelayed(3000) while idle posts a
   // hide after three seconds, but nothing is posted while loading or dragging.
   override fun  hideDelayed(delay: Long){
        hideDelay = delay
        //Only posts the delayed hide request if the delay is valid, hiding is allowed and nothing is loading or being dragged
        if (delay >= 0 && canViewHide &&  !isLoading && !userInteracting) {
            visibilityHandler.postDelayed(object :Runnable{
                override fun run() {
                    animateVisibility(false)
                }
            }, delay)
        }
   }

    override fun animateVisibility(toVisible: Boolean){
        // Calls that ask for the current state do nothing. During loading, the state and
        // onVisibilityChanged are still updated and only the 300 ms slides are skipped.
        if(isVisible != toVisible){
            //Only performs the animations if the player isn't still performing the initial loading process.
            if(!isLoading){
                textContainer.startAnimation(TopViewHideShowAnimation(textContainer, toVisible, 300L))
                controlsContainer.startAnimation(BottomViewHideShowAnimation(controlsContainer, toVisible, 300L))
                listView.startAnimation(RightViewHideShowAnimation(listView, toVisible, 300L))
            }
            isVisible = toVisible
            onVisibilityChanged()
        }
   }

    // Shows the controls and schedules them to hide again after 3000 ms; does nothing if they are
    // already visible.
    fun showController(){
        if(!isVisible){
            animateVisibility(true)
            hideDelayed(3000)
        }
    }

    override fun updateTextContainerVisibility(){
        if(isVisible){
            val emptyText = isTextContainerEmpty()
            // Hides an empty text container when hideEmptyTextContainer is set, and shows it again
            // once it has text or hiding empty containers is off; both happen only while the
            // controls are visible.
            if (hideEmptyTextContainer && emptyText && textContainer.getVisibility() == View.VISIBLE) {
                textContainer.clearAnimation();
                textContainer.startAnimation(TopViewHideShowAnimation(textContainer, false, 300L));
            } else if ((!hideEmptyTextContainer || !emptyText) && textContainer.getVisibility() != View.VISIBLE) {
                textContainer.clearAnimation();
                textContainer.startAnimation(TopViewHideShowAnimation(textContainer, true, 300L));
            }
        }
    }

    override fun showLoading(initialLoad: Boolean){
        if(!isLoading){
            isLoading = true
            loadingProgressBar.setVisibility(View.VISIBLE)

            // An initial load removes the whole controls row; later loads keep the row but disable
            // play, previous and next until finishLoading.
            if(initialLoad){
                controlsContainer.setVisibility(View.GONE)
            }else{
                playPauseButton.setEnabled(false)
                previousButton.setEnabled(false)
                nextButton.setEnabled(false)
            }
            show()
        }
    }



   inner class  SeekBarChanged:SeekBar.OnSeekBarChangeListener{
       /**
        * The last position the user dragged to, in ms; onStopTrackingTouch reports this value.
        */
       private var seekToTime:Long=0;
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if(fromUser){
                seekToTime=progress.toLong()
                if (currentTimeTextView != null) {
                    currentTimeTextView.setText(TimeFormatUtil.formatMs(seekToTime));
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            userInteracting = true
            // A listener that returns true consumes the event; otherwise the built-in handler
            // runs. The same rule applies to onSeekEnded here and in seekTo.
            if(seekListener?.onSeekStarted()==true){

            }else{
                internalListener.onSeekStarted()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            userInteracting=false;

            if(seekListener?.onSeekEnded(seekToTime)==true){
            }else{
                internalListener.onSeekEnded(seekToTime)
            }
        }

    }

    // Moves the bar to videoPostion and seeks there through seekListener or internalListener, the
    // same way a drag ends.
    fun seekTo(){
        exomedia_controls_video_seek.setProgress(videoPostion.toInt())
        if(seekListener!=null){
            if(seekListener?.onSeekEnded(videoPostion)==true){

            }else{
                internalListener.onSeekEnded(videoPostion)
            }

        }else{
            internalListener.onSeekEnded(videoPostion)
        }


    }

    override fun finishLoading(){
        if(isLoading){
            isLoading = false

            loadingProgressBar.visibility = View.GONE
            controlsContainer.visibility = View.VISIBLE
            playPauseButton.isEnabled = true
            // Previous and next go back to their saved enabled state, which is true when none was
            // recorded, instead of always being enabled.
            previousButton.isEnabled = enabledViews.get(R.id.exomedia_controls_previous_btn, true)
            nextButton.isEnabled = enabledViews.get(R.id.exomedia_controls_next_btn, true)

            // Without a videoView, the play/pause button shows the paused state.
            val isPlaying = if(videoView != null) videoView!!.isPlaying() ?: false else false
            updatePlaybackState(isPlaying)
        }
    }
}
