/*
 * The user's coordinates, stored as strings, together with draw counts and a draw range.
 */
package com.velteto.accompanying.activity.entity;

/**
 * 用户摇摇积分对象
 */
public class DrawInfo {
    public String longitude;
    public String latitude;
    public int user_draw_num;
    public int record_num;
    public int draw_range;
}
