/*
 * Collects a live id, device and app details and an in/out type for a live room entry. It renders
 * them in two ways: toString gives a readable dump, and toAndString gives key=value pairs joined
 * by ampersands. Both methods concatenate the fields as they are.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class ToEnterLiveRoom implements Serializable {
    private String live_id;
    private String device_id;
    private String app_version;
    private String os_type;
    private String os_version;
    private String device_model;
    private int inout_type;//为1时为进入直播间

    /**
     * Wraps each string value in single quotes and leaves inout_type bare, so a null field appears
     * as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ToEnterLiveRoom{" +
                "live_id='" + live_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", app_version='" + app_version + '\'' +
                ", os_type='" + os_type + '\'' +
                ", os_version='" + os_version + '\'' +
                ", device_model='" + device_model + '\'' +
                ", inout_type=" + inout_type +
                '}';
    }

    /**
     * Appends values with no encoding or quoting, and a null becomes the text null. With live_id
     * "12", inout_type 1 and everything else unset, the result is
     * live_id=12&device_id=null&app_version=null&os_type=null&os_version=null&device_model=null&inout_type=1.
     */
    public String toAndString() {
        return "live_id=" + live_id +
                "&device_id=" + device_id +
                "&app_version=" + app_version +
                "&os_type=" + os_type +
                "&os_version=" + os_version +
                "&device_model=" + device_model +
                "&inout_type=" + inout_type;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Returns 0 until set. Only the value 1, for entering, is described on the field.
     */
    public int getInout_type() {
        return inout_type;
    }

    public void setInout_type(int inout_type) {
        this.inout_type = inout_type;
    }
}
