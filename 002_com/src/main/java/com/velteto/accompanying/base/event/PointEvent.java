/*
 * Holds one public String, data. There is no constructor, so data starts as null until it is
 * assigned.
 */
package com.velteto.accompanying.base.event;

/**
 * 用send 返回给rn
 */
public class PointEvent {
    public String data;
}
