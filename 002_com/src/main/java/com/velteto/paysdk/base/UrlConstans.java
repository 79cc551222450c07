/*
 * Holds the payment API base URL as a mutable static field.
 */
package com.velteto.paysdk.base;

public class UrlConstans {
    /**
     * 测试
     */
    public static String BASE_URL = "http://dev.baseapi.example/";
}
