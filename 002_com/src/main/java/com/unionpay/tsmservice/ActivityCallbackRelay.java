/*
 * Relays a request to start an activity to a stored ITsmActivityCallback. It looks the callback up
 * in the addon's collection for channel 1000 and passes it, with the arguments, to
 * UPTsmAddon.access$6500. It then removes that entry.
 */
package com.unionpay.tsmservice;

import android.os.Bundle;

public final class ActivityCallbackRelay extends ITsmActivityCallback.Stub {
    final UPTsmAddon addon;
    private int channelId = 1000;

    public ActivityCallbackRelay(UPTsmAddon uPTsmAddon) {
        this.addon = uPTsmAddon;
    }

    @Override
    public final void startActivity(String packageName, String className, int requestCode, Bundle bundle) {
        UPTsmAddon.access$6500((ITsmActivityCallback) UPTsmAddon.access$8100(this.addon, this.channelId).get(UPTsmAddon.access$10300(this.addon)), packageName, className, requestCode, bundle);
        UPTsmAddon.access$8100(this.addon, this.channelId).remove(UPTsmAddon.access$10300(this.addon));
    }
}
