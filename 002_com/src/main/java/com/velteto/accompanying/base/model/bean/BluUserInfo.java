/*
 * Holds user and device values with no behavior. Height, weight, age and step are strings, while
 * hand and sex are ints.
 */
package com.velteto.accompanying.base.model.bean;

public class BluUserInfo {
    public String user_id;
    public int user_hand;
    public String user_height;
    public String user_weight;
    public String user_age;
    public int user_sex;

    public String dev_mac;
    public String dev_name;
    public String user_mobile;
    public String user_name;
    public String user_step;
    public String sleep_start;
    public String sleep_end;

}
