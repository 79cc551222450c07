/*
 * A generic response wrapper with two field sets. success() checks only that code equals 200 and
 * never looks at StatusCode.
 */
package com.velteto.accompanying.base.model.bean;

public class Result<D> {
    public String message;
    public D data;
    public int code;
    public boolean success() {
        return code == 200;
    }

    public String Message;
    public D Data;
    public int StatusCode;
}
