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

    public static String buildString(int ampt1, int ampt2) {
        return ampt1 + "/" + ampt2;
    }

    String[] count;
}
