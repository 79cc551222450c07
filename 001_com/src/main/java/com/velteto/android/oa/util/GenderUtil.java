/*
 * Maps gender codes: only "1" reads as male, and any other string or null reads as female. Male
 * writes "1", female "2".
 */
package com.velteto.android.oa.util;

public class GenderUtil {
    public enum gender {
        male, female
    }

    public static gender convert(String str) {
        return "1".equals(str) ? gender.male : gender.female;
    }

    public static String toString(gender g) {
        return g == gender.male ? "1" : "2";
    }
}
