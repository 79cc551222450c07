/*
 * An all-string holder grouping app, user, stream and room ids with password, title, pk_switch and
 * cover. No field is numeric.
 */
package com.velteto.accompanying.base.model.bean;

public class LiveDataInfo {

    public String appid;
    public String user_sig;
    public String user_id;
    public String stream_id;
    public String room_id;
    public String password;
    public String title;
    public String pk_switch;
    public String cover;
}
