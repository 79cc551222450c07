/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/** Called when the size of the video becomes known or changes. */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int intrinsicWidth, int intrinsicHeight);
}
