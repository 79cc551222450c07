/*
 * Wraps the selected GiftBean, which the constructor stores as given, including null.
 */
package com.velteto.accompanying.base.event;

import com.velteto.accompanying.base.model.livebean.GiftBean;

public class GiftEvent {

    public GiftBean selected;

    public GiftEvent(GiftBean selected) {
        this.selected = selected;
    }
}
