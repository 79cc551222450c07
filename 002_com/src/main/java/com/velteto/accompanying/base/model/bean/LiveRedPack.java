/*
 * Serializable coupon-style record for a live room. Prices are doubles; validity comes as
 * effective_type, effective_day and start and end time strings; and countdown is an int.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class LiveRedPack implements Serializable {
    public int lrpr_id;

    public int live_id;
    public String room_id;
    public int num;
    public int count;
    public int type;
    public String coupon_name;
    public String commodity_img;

    public String commodity_name;
    public double coupon_price;
    public int appoint_type;
    public String appoint_info;
    public int effective_type;

    public double limit_price;

    public int effective_day;

    public String start_time;

    public String end_time;
    public int coupon_type;

    public int countdown;
}
