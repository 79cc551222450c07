/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.listener.OnPreparedListener), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/** Called when the media is prepared and ready to play. */
public interface OnPreparedListener {
    void onPrepared();
}
