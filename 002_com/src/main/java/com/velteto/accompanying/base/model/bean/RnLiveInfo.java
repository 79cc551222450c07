/*
 * Three strings: a live id, a toLive value and a user id.
 */
package com.velteto.accompanying.base.model.bean;

public class RnLiveInfo {


    public String live_id;
    public String toLive;
    public String userId;
}
