/*
 * Plain data holder with one public String field, url, and no behavior.
 */
package com.velteto.accompanying.activity.event;

public class CustomUrlEvent {
    public String url;
}
