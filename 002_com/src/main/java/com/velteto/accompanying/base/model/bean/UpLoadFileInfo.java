/*
 * An upload target with a file name, domain, bucket, paths, an int type and a getOssTokenUrl
 * string.
 */
package com.velteto.accompanying.base.model.bean;

public class UpLoadFileInfo {

    public String fileName;
    public String domain;
    public int type;
    public String path;
    public String bucket;
    public String filePath;
    public String getOssTokenUrl;
}
