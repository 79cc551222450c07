/*
 * Version labels and address strings, all held as strings.
 */
package com.velteto.accompanying.activity.entity;

public class Version {
    public String varVerson;
    public String varApkUrl;
    public String varPicUrl;
    public String varOAUrl;
    public String varOAVerson;
    public String varWeiUrl;
    public String varWeiPicUrl;
}
