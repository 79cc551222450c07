/*
 * Plain holder for a beauty privilege's end time, expiry flag and record id, with getters and
 * setters and no logic.
 */
package com.velteto.accompanying.base.model.livebean;

public class BeautyVipInfo {
    private String end_time;//美妆特权结束时间
    private int is_past;//美妆特权是否过期 0=未过期 1=已过期
    private int lsea_id;//美妆特权权利记录表id

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_past() {
        return is_past;
    }

    public void setIs_past(int is_past) {
        this.is_past = is_past;
    }

    public int getLsea_id() {
        return lsea_id;
    }

    public void setLsea_id(int lsea_id) {
        this.lsea_id = lsea_id;
    }
}
