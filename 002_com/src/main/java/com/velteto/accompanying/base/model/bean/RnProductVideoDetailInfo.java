/*
 * Has RnProductDetailInfo's fields plus a from string, with no behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class RnProductVideoDetailInfo {


    public int origin;
    public String spuCode;
    public String live_id;
    public String toLive;
    public String from;
}
