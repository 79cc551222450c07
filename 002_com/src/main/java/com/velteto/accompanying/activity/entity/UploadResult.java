/*
 * Holds the single source string of an upload result, set at construction.
 */
package com.velteto.accompanying.activity.entity;

public class UploadResult {

    public UploadResult(String source) {
        this.source = source;
    }

    public String source;
}
