/*
 * Generic reply envelope with two payload fields and two message fields. A code of 200 means
 * success; errorResult builds a local failure with code 1.
 */
package com.velteto.paysdk.model;

public class PayResult<T> {
    public T result;
    public T data;
    public int code;
    public String msg;
    public String message;

    public static PayResult errorResult(String msg) {
        PayResult result = new PayResult();
        result.code = 1;
        result.msg = msg;
        return result;
    }

    public boolean success() {
        return code == 200;
    }

    public boolean hasData() {
        // For a String payload, an empty string also counts as no data.
        return data != null && !"".equals(data);
    }
}
