/*
 * Share fields for title, type, path, scene, image URL, description and url, with extras typed
 * Object.
 */
package com.velteto.accompanying.base.model.bean;

public class ShareInfo {

    public String title;
    public String type;
    public String path;
    public String scene;
    public String imgeUrl;
    public String des;
    public Object extras;
    public String url;



}
