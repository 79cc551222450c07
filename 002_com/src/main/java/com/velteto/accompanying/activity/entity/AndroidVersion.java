/*
 * Release record: version name, description and two address strings.
 */
package com.velteto.accompanying.activity.entity;

/**
 * Android最新版本信息
 */
public class AndroidVersion {
    public String version_name;
    public String description;
    public String full_url;
    public String path_url;
}
