/*
 * Static helpers that turn numbers into display strings: two-decimal values, counts shortened to
 * units of ten thousand, thousands-grouped integers, and millisecond durations shown as seconds
 * with one decimal.
 */
package com.velteto.accompanying.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 只保留两位小数
     */
    public static String getTwoPointValue(float num) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(num);
    }


    /**
     * Strings shorter than five characters are returned as given; longer ones must parse as a
     * BigDecimal or a NumberFormatException is thrown. Example: "123456" becomes 12.3456, rounds
     * half-up to 12.3 and is returned as "12.3万".
     */
    public static String getLiveViewNum(String num) {
        if (num.length() < 5) {
            return num;
        }
        BigDecimal newNum = new BigDecimal(num);
        BigDecimal div = newNum.divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP);
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(div) + "万";
    }

    /**
     * Example: 1234567 becomes "1,234,567".
     */
    public static String getThousandValue(int size) {
        BigDecimal bdNum = new BigDecimal(size);
        DecimalFormat df1 = new DecimalFormat(",###,##0");
        return df1.format(bdNum);
    }

    //返回单位秒
    public static String getRecordTime(int num) {
        // Milliseconds are divided by 1000 in float arithmetic, so 2500 yields "2.5".
        BigDecimal bdNum = new BigDecimal(num / 1000f);
        DecimalFormat df1 = new DecimalFormat("0.0");
        return df1.format(bdNum);
    }

    public static String getRecordTrimTime(long num) {
        BigDecimal bdNum = new BigDecimal(num / 1000f);
        DecimalFormat df1 = new DecimalFormat("0.0");
        return df1.format(bdNum);
    }
}
