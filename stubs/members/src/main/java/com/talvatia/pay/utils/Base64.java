/*
 * Stand-in for com.talvatia.pay.utils.Base64 of the FUPay SDK, whose classes are not in the repo and
 * which no registry serves; written from its caller com.talvatia.pay.utils.RSAUtils (checked in).
 * Standard Base64 without line breaks (java.util.Base64).
 */
package com.talvatia.pay.utils;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Decodes, ignoring whitespace and line breaks in the input. */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
