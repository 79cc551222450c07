/*
 * Carries a pair of trade numbers, one in and one out.
 */
package com.velteto.accompanying.base.model.bean;

public class ChangeMailiInfo {


    public String trade_no_in;
    public String trade_no_out;
}
