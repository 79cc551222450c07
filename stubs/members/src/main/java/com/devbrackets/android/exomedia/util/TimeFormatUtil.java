/*
 * Stand-in for ExoMedia 3.x (com.devbrackets.android.exomedia.util.TimeFormatUtil), which no registry serves at the
 * version 002_com's Kotlin player (com.velteto.comman.play) is written against (only 5.0.0, another API).
 * Written from the callers; playback is handed on to the platform's android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    /**
     * Formats a time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 65000 gives
     * "01:05" and 3725000 gives "1:02:05". A negative time gives "--:--".
     */
    public static String formatMs(long milliseconds) {
        if (milliseconds < 0) {
            return "--:--";
        }
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / 60000) % 60;
        long hours = milliseconds / 3600000;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
