/*
 * Pairs a pk_switch string with a list of RoomInfo entries.
 */
package com.velteto.accompanying.base.model.bean;

import com.velteto.accompanying.base.model.livebean.RoomInfo;

import java.util.ArrayList;

public class PKRoomInfo {
    public String pk_switch;
    public ArrayList<RoomInfo> list;
}
