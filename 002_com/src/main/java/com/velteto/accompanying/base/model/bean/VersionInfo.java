/*
 * A version check result: version strings, int type, platform and isUpdate values, a boolean
 * updateBig and two package URLs.
 */
package com.velteto.accompanying.base.model.bean;

public class VersionInfo {


    public String version;
    public int type;
    public String url;
    public String describe;
    public int platform;
    public int isUpdate;
    public String subVersion;
    public int id;
    public boolean updateBig;
    public String androidBigPckUrl;
    public String androidSmallPckUrl;
}
