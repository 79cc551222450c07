/*
 * All fields, ids and counts included, are Strings. LuckDrawItem keeps the matching ll_id as an
 * int.
 */
package com.velteto.accompanying.base.model.bean;

public class LuckDraw {


    public String llr_id;
    public String ll_id;
    public String luckdraw_num;
    public String luckdraw_name;
    public String info_id;
    public String live_id;
    public String lend_time;
    public String time_status;
    public String time_type;
}
