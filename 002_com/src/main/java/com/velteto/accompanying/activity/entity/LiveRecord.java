/*
 * One recorded live session: playback address, title and a selection flag.
 */
package com.velteto.accompanying.activity.entity;

public class LiveRecord {

    public String live_record_url;
    public String title;
    public boolean isSelect;

}
