/*
 * Stand-in for the zxing-library result keys (com.uuzuche.lib_zxing.activity.CodeUtils), which no registry
 * serves; 002_com's OA web screens read a scan screen's result by them (decoding itself is zxing core's).
 */
package com.uuzuche.lib_zxing.activity;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
}
