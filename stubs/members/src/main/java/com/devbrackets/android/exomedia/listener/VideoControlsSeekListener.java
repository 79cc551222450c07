/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.listener.VideoControlsSeekListener), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/** Seek events of the video controls; returning true means the listener handled the event. */
public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(long seekTime);
}
