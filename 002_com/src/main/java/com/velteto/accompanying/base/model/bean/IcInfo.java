/*
 * A two-string holder that pairs a type value with a URL.
 */
package com.velteto.accompanying.base.model.bean;

public class IcInfo {


    public String type;
    public String url;
}
