/*
 * Small status object whose defaults, code 200 and message ok, mean success. paySuccess returns
 * those defaults; the payFinal factories build failures, using code 0 and fail unless a code or
 * message is given.
 */
package com.velteto.paysdk.model;

public class PayOkInfo {
    public int code = 200;
    public String message = "ok";

    public static PayOkInfo paySuccess() {
        return new PayOkInfo();
    }

    public static PayOkInfo payFinal() {
        PayOkInfo okInfo = new PayOkInfo();
        okInfo.code = 0;
        okInfo.message = "fail";
        return okInfo;
    }

    public static PayOkInfo payFinal(int code, String message) {
        PayOkInfo okInfo = new PayOkInfo();
        okInfo.code = code;
        okInfo.message = message;
        return okInfo;
    }

    /**
     * Keeps the failure code 0 but uses the caller's message.
     */
    public static PayOkInfo payFinal(String message) {
        PayOkInfo okInfo = new PayOkInfo();
        okInfo.code = 0;
        okInfo.message = message;
        return okInfo;
    }
}
