/*
 * Carries the ta_id of a settled order; PayMainActivity posts it on the default EventBus.
 */
package com.velteto.accompanying.activity.event;

public class PaySucess {
    public String ta_id;
}
