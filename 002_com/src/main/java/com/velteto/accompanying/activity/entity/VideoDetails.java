/*
 * Video entry with a title, description, view count and several playback addresses. Every field
 * starts as an empty string rather than null until something assigns it.
 */
package com.velteto.accompanying.activity.entity;

public class VideoDetails {

    public String varParent = "";

    public String varTitle = "";

    public String varUrl = "";

    public String varDes = "";

    public String dtmAdd = "";

    public String varViewCount = "";

    public String varUrlLow = "";

    public String varUrlMid = "";

    public String varUrlHigh = "";

    public String currentPlayUrl = "";
}
