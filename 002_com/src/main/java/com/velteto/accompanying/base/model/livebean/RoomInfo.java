/*
 * Holds a room's user and ids, plus a status code that getStatus turns into text.
 */
package com.velteto.accompanying.base.model.livebean;

public class RoomInfo {
    public String avatar;
    public String im_account;
    public String user_name;
    public String user_id;
    public String room_id;
    public String live_id;
    public int status;
    /**
     * 3 gives 请求中 and 4 gives PK中. Any other code, including the default 0, gives an empty string.
     */
    public String getStatus() {
        switch (status){
            case 3:
                return "请求中";
            case 4:
                return "PK中";
            default:
                return "";
        }
    }
}
