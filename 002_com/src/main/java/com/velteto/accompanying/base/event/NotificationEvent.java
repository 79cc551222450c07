/*
 * Carries a single String payload, data, which the constructor sets.
 */
package com.velteto.accompanying.base.event;

public class NotificationEvent {

    public String data;

    public NotificationEvent(String data) {
        this.data = data;
    }
}
