/*
 * Holds app, OS and device identifiers. appVersion is a string, while the sub and OS versions are
 * ints.
 */
package com.velteto.accompanying.base.model.bean;

public class PhoneInfo {


    public String appVersion;
    public int appSubVersion;
    public int osVersion;
    public int unitType;
    public String deviceModel;
    public String deviceID;
    public String regid;
}
