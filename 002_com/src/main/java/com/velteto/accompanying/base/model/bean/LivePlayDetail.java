/*
 * Playback-side view of a live room: pull URL, status ints, owner details and counts. It has no
 * behavior and, unlike LiveDetail, does not implement Serializable.
 */
package com.velteto.accompanying.base.model.bean;

public class LivePlayDetail {



    public String pull_url;
    public int view_type;
    public int live_type;
    public String record_video;
    public int push_status;
    public int total_view_num;
    public int gender;
    public String gift_config;
    public String im_config;
    public int open_status;
    public String user_name;
    public String avatar;
    public String room_id;
    public String im_group_id;
    public String c_time;
    public String promotion_content;
    public int is_top;
    public int is_black;
    public int sv_id;
    public int charge_money;
    public String duration;


    public int live_id;
    /**
     * This is a long here, while LiveDetail uses an int for user_id, so values beyond the int
     * range fit only this class.
     */
    public long user_id;
    public String title;
    public String content;
    public String cover;
    public int share_switch;
    public int status;
    public String mobile;
    public String password;

    public String label;

    public int like_num;
}
