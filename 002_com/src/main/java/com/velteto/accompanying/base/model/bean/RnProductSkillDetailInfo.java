/*
 * Has the same fields as RnProductDetailInfo plus from and liveCommodities, both strings, and no
 * behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class RnProductSkillDetailInfo {


    public int origin;
    public String spuCode;
    public String live_id;
    public String toLive;
    public String from;
    public String liveCommodities;
}
