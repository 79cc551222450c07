/*
 * Serializable holder pairing a path with a time value; toString prints both, quoting the number
 * as text.
 */
package com.velteto.accompanying.basic.sv.edit.model;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {

    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
