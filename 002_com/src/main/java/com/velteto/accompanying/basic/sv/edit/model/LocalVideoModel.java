package com.velteto.accompanying.basic.sv.edit.model;

/**
 * 本地视频
 */
public class LocalVideoModel {

    private String videoPath;
    private String thumbPath;
    private long duration;
    public boolean isSelected;

    public LocalVideoModel(String videoPath, String thumbPath, long duration) {
        this.videoPath = videoPath;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getDuration() {
        return duration;
    }
}
