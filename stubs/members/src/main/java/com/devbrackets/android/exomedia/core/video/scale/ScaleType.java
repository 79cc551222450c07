/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.core.video.scale.ScaleType), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.core.video.scale;

/** How the video is scaled inside its view. */
public enum ScaleType {
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
    FIT_XY,
    NONE
}
