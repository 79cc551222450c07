/*
 * Message fields, mostly strings. live_id and live_type are ints, while user_id stays a string.
 */
package com.velteto.accompanying.base.model.bean;

public class RNMsgInfo {



    public String code;
    public String originID;
    public String origin;
    public String type;
    public String info_id;
    public String name;

    public String openType;

    public int live_id;
    public String user_id;
    public int live_type;

    public String sdrId;

}
