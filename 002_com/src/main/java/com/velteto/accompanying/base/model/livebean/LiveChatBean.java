/*
 * Holds one chat line for display: sender icon, name, time, a styled SpannableStringBuilder body
 * and whether the line came from the current user. Extra data from a custom message rides along in
 * the nested CustomInfo. CustomInfo carries gift, PK, promotion and share fields, plus two helpers
 * that check for a gift and parse its cost.
 */
package com.velteto.accompanying.base.model.livebean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class LiveChatBean {
    private String icon;
    private String comment_id;
    private String name;
    private String time;
    private SpannableStringBuilder describe;
    /**
     * Starts false, so a line counts as another user's unless setSelf(true) is called.
     */
    private boolean Self=false;
    private CustomInfo customInfo;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SpannableStringBuilder getDescribe() {
        return describe;
    }

    public void setDescribe(SpannableStringBuilder describe) {
        this.describe = describe;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public boolean isSelf() {
        return Self;
    }

    public void setSelf(boolean self) {
        Self = self;
    }

    public void setCustomInfo(CustomInfo customInfo) {
        this.customInfo = customInfo;
    }

    public CustomInfo getCustomInfo() {
        return customInfo;
    }

    /**
     * Static, so it can be created and filled without an enclosing LiveChatBean.
     */
    public static class CustomInfo {
        public String header_image;
        public String user_name;
        public String msg;
        public String type;
        /**
         * Gift data sits in two sets of fields, these capitalised strings and the lower-case gift_
         * fields below, and getCost reads only GiftCost.
         */
        public String GiftName;
        public String GiftId;
        public String GiftCost;
        public String GiftImage;
        public String gift_img_url;
        public int gift_id;
        public String gift_name;
        public String status;//添加VIP状态
        public String color;
        public String im_account;
        public int level;
        public String msgTxt;//申请上麦的信息
        public String To_Account;

        public int lfb_id;
        public String left_room_id;
        public String endTime;
        public int promotion_status;//促销状态
        public String promotion_content;//促销文案
        public int gift_type;//礼物是否限时抢购类型
        public String cTime;
        public int time_status;
        public String right_room_id;
        public String left_room_score;
        public String right_room_score;
        public String pk_time;//PK 时间
        public String left_score;
        public int lcs_id;
        public int lc_id;
        public int gift_model;//礼物动画类型 0=底部弹出  1=大动画
        public int duration;//时长
        public String right_score;
        public int shareSwitch = 0;//是否分享升级下线
        public String horizontal_url;//分享地址
        public String vertical_url;//分享地址
        /**
         * Matches type exactly and case-sensitively. A null type or "gift" returns false without
         * throwing.
         */
        public boolean isGift() {
            return "GIFT".equals(type);
        }

        /**
         * A null or empty GiftCost gives 0. Otherwise Integer.valueOf parses it, so "30" gives 30,
         * while "12.5" or " 5" throws NumberFormatException.
         */
        public int getCost() {
            if (TextUtils.isEmpty(GiftCost)) {
                return 0;
            }
            return Integer.valueOf(GiftCost);
        }
    }
}
