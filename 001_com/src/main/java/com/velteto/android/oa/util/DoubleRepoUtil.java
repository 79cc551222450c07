/*
 * Splits a count string on '/' into two parts; for example, "3/5" gives "3" and "5". buildString
 * makes that format from two ints.
 */
package com.velteto.android.oa.util;

public class DoubleRepoUtil {

    public DoubleRepoUtil(String count) {
        this.count = count.split("/");
    }

    public String firstRepoCount() {
        return count[0];
    }

    public String secondRepoCount() {
        return count[1];
    }

    public static String buildString(int firstCount, int secondCount) {
        return firstCount + "/" + secondCount;
    }

    String[] count;
}
