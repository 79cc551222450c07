/*
 * Holds a total user count, two yeJi values and a level, all as strings.
 */
package com.velteto.android.emalltone.model;

/**
 * 下级人数
 */

public class FingerSell {
    public String totalUsers;
    public String yeJi0;
    public String yeJi1;
    public String level;
}
