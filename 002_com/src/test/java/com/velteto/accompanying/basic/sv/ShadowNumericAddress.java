package com.velteto.accompanying.basic.sv;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, InetAddresses.isNumericAddress resolves the name on the JVM, so "localhost" counts as numeric
 * and the OSS client then wants a Host-header setting the app doesn't make; a device answers true only for IP literals.
 */
@Implements(InetAddresses.class)
public class ShadowNumericAddress {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
