/*
 * Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAVideoEntity: the loaded animation file
 * (its bytes and where it came from); this stand-in does not decode the SVGA frames.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final String source;
    public final byte[] data;

    public SVGAVideoEntity(String source, byte[] data) {
        this.source = source;
        this.data = data;
    }
}
