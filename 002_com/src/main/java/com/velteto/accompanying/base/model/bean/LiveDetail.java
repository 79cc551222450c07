/*
 * Serializable state of one live room, grouping room access, stream URLs, IM group, PK scores, a
 * shown commodity, and bag and coupon parts. Java serialization writes each non-transient field,
 * so every nested type stored here must also be Serializable; Product and LiveCompanyConfig are.
 */
package com.velteto.accompanying.base.model.bean;

import com.velteto.accompanying.base.model.livebean.LiveCouponInfo;
import com.velteto.accompanying.base.model.livebean.LiveFuBagInfo;

import java.io.Serializable;

public class LiveDetail implements Serializable {


    public LiveCompanyConfig live_config;
    public int is_black;
    public int screens;
    public String cover;
    public String room_id;
    public String password;
    /**
     * Product is Serializable, including its promotion and skill lists, so this field serializes
     * along with the rest of the object.
     */
    public Product showCommodity;
    public int total_view_num;
    /**
     * This is a float here, but LivePlayDetail keeps charge_money as an int, so copying between
     * them needs a cast.
     */
    public float charge_money;
    public long countdown;
    public int promotion_status;
    public String promotion_content;
    public int is_follow;
    public int sex;
    public int gender;
    public String avatar;
    public String is_union;
    public int user_id;
    public int live_id;
    public String title;
    public String content;
    public String img;
    public int view_type;
    public int live_type;
    public int live_version;
    public String pull_url;
    public String push_url;
    public String record_video;
    public int push_status;
    public int share_switch;
    public String user_name;
    public String c_time;
    public String im_account;
    public String im_group_id;
    public String width_height;
    public String im_config;
    public String gift_config;

    public int is_question;

    public String pk_time;

    public String left_score;

    public String right_score;

    public LiveFuBagInfo fuBagShortInfo;

    public LiveCouponInfo couponInfo;
}
