/*
 * Holds one public String field, num, with no behavior or checks.
 */
package com.velteto.accompanying.activity.event;

public class SeeEvent {
    public String num;
}
