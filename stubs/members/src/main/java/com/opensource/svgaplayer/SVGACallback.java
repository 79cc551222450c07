/*
 * Stand-in for the SVGA player's com.opensource.svgaplayer.SVGACallback (no served build here): the
 * animation callbacks SVGAImageView reports to.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
