/*
 * Holds two double values, mailang and pv, with no behavior.
 */
package com.velteto.accompanying.base.model.bean;

public class LiveIncomeInfo {

    public double mailang;
    public double pv;
}
