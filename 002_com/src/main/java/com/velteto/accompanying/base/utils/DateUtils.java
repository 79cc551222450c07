/*
 * Helpers for converting times between strings, Date objects, durations in seconds and labels
 * shown on screen. Formatted output uses either slash patterns (yyyy/MM/dd...) or dash patterns
 * (yyyy-MM-dd...), and input strings must match the pattern each method parses. Many methods
 * swallow parse failures and return a fallback value such as "", the input unchanged, 0 or the
 * current time. setTimeShow chains the other helpers to fill TextViews, and the "ago"/"after"
 * helpers share a single static Calendar and formatter.
 */
package com.velteto.accompanying.base.utils;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Shared static formatters: the ones ending in _Y/_hh_mm/_now use slashes, while the ones
     * without underscores use dashes.
     */
    public static SimpleDateFormat dateFormat_Y = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static SimpleDateFormat dateFormat_hh_mm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormat_now = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Reset with setTime(new Date()) before every use by the relative-date helpers, so the result
     * never depends on an earlier call.
     */
    public static Calendar calendar = Calendar.getInstance();
    public static SimpleDateFormat dateFormatY = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateFormathhmm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormatnow = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 计算视频的时间 时分秒 格式
     */
    public static String getTimeFrom(long second) {

        long sss = second % 60;
        long ss;
        if (second < 60) {
            ss = second;
        } else {
            ss = sss;
        }
        // Example: 3725 seconds gives hh = 1, mm = 2, ss = 5, formatted as "01:02:05"; hours are
        // not capped at 24.
        long mm = second / 60 % 60;
        long hh = second / 3600;
        return String.format(Locale.CHINESE, "%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * 计算视频的时间 根据秒转换为 分秒
     *
     * @param time 秒
     */
    public static String getTimeWithoutHour(int time) {
        int second = time;

        int sss = second % 60;
        int ss;
        if (second < 60) {
            ss = second;
        } else {
            ss = sss;
        }
        // Minutes are not wrapped into hours, so 3725 seconds becomes "62:05".
        int mm = second / 60;

        return String.format(Locale.CHINESE, "%02d:%02d", mm, ss);
    }

    /**
     * 毫秒时间 转换为分秒
     *
     * @param time ms毫秒
     */
    public static String getSecond(long time) {
        // Milliseconds are truncated to whole seconds first, so 125999 ms shows as "02:05".
        long second = time / 1000;

        long sss = second % 60;
        long ss;
        if (second < 60) {
            ss = second;
        } else {
            ss = sss;
        }
        long mm = second / 60;
        return String.format(Locale.CHINESE, "%02d:%02d", mm, ss);
    }

    /**
     * 将字符串时间格式转换位 date 再加上num天后的活动日期
     */
    public static String plusDay(int num, String newDate) {
        try {
            String youDefineFormat = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(youDefineFormat);
            // The input must match yyyy/MM/dd HH:mm:ss. Any failure, including a null input,
            // returns "" instead of throwing.
            Date date1 = sdf.parse(newDate);
            LogS.i("==- 现在的日期是：" + date1);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date1);
            //num为增加的天数，可以改变的
            ca.add(Calendar.DATE, num);// num为增加的天数，可以改变的
            Date date2 = ca.getTime();

            String enddate = sdf.format(date2);
            LogS.i("==- 增加天数以后的日期：" + enddate);
            return enddate;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前日期加上num天后的日期
     */
    public static String plusDayNow(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        Calendar ca = Calendar.getInstance();
        //num为增加的天数，可以改变的
        ca.add(Calendar.DATE, num);// num为增加的天数，可以改变的
        Date date2 = ca.getTime();

        return sdf.format(date2);
    }

    /**
     * 将时间字符串转换为毫秒值，解析失败时返回当前时间的毫秒值
     */
    public static long getStringToDate(String dateString) {
//        2015-09-26 18:35:58
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts at the current time, so an unparsable string yields now's millis instead of
        // failing.
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 获得当前时间
     */
    public static String getCurrent(String pattens) {

        try {
            // An invalid pattern makes the SimpleDateFormat constructor throw, which is caught and
            // turned into "".
            return new SimpleDateFormat(pattens).format(System.currentTimeMillis());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取时间 差毫秒值，并且转换成 分钟
     */
    public static void setTimeShow(String starttime, String endtime, TextView time_start_one, TextView time_start_two, TextView time_end_one, TextView time_end_two, TextView time) {
        try {
            SimpleDateFormat slashFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Both strings must use yyyy/MM/dd HH:mm:ss, or the whole method stops at the catch
            // and leaves the remaining TextViews unchanged.
            long l_start = slashFormat.parse(starttime).getTime();
            long l_endtime = slashFormat.parse(endtime).getTime();
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

            String string_start_one = timeFormat.format(l_start);
            String string_end_one = timeFormat.format(l_endtime);

            time_start_one.setText(string_start_one);
            time_end_one.setText(string_end_one);

            // Only the date part before the first space is passed on, then shown as a Chinese
            // year-month-day label.
            String string_start_two = getChineseDay(getyyyyMMdd(starttime));
            String string_end_two = getChineseDay(getyyyyMMdd(endtime));

            time_start_two.setText(string_start_two);
            time_end_two.setText(string_end_two);
            // getDay measures each time against the same current moment, so their difference
            // equals the gap between start and end in seconds. Example: 10:00 to 11:30 gives 5400,
            // rendered as 1小时30分钟.
            String s_current = getCurrent(Math.abs(getDay(starttime) - getDay(endtime)));

            time.setText(s_current);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取 2020/08/11 18:37:06   yyyy/MM/dd
     */
    public static String getyyyyMMdd(String dateTime) {
        // split always returns at least one element, so the fallback "" is reached only in theory;
        // an input without a space is returned whole.
        String[] dates = dateTime.split(" ");
        if (dates.length > 0) {
            return dates[0];
        }
        return "";

    }

    /**
     * 转换会议时间
     */
    public static String getChineseDay(String day) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            date = format.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");

        // Depends on the parse above succeeding; the output pattern is year, month and day with
        // Chinese unit characters.
        return format2.format(date);
    }

    /**
     * 根据秒时间单位转为 --小时--分钟   1小时20分钟；40分钟
     */
    public static String getCurrent(long seconds) {

        long rest = seconds;
        StringBuffer sb = new StringBuffer();
        // Seconds below a full minute are dropped. Example: 3600 gives "1小时" with no minutes part,
        // 5400 gives "1小时30分钟", and 59 gives "0分钟".
        long hour = rest / 3600;
        if (hour >= 1) {
            sb.append(hour + "小时");
            rest = rest - hour * 60 * 60;
            long min = rest / 60;
            if (min > 0) {
                sb.append(min + "分钟");
            }
        } else {
            sb.append((rest / 60) + "分钟");
        }

        return sb.toString();

    }

    /**
     * param  00:00:00
     */
    public static String FNumToDate(long time) {
        String date = "";
        String minutes;
        String secondsStr;
        // Each part is zero-padded to two digits, and the hour field appears only when nonzero:
        // 3725 gives "01:02:05", while 125 gives "02:05".
        long hours = time / 3600;
        String hoursStr = hours < 10 ? "0" + hours : hours + "";
        long minute = time % 3600 / 60;
        minutes = minute < 10 ? "0" + minute : minute + "";
        long second = time % 60;
        secondsStr = second < 10 ? "0" + second : second + "";
        if (hours > 0) {
            date = hoursStr + ":" + minutes + ":" + secondsStr;
        } else {
            date = minutes + ":" + secondsStr;
        }
        return date;
    }

    /**
     * param  00:00:00
     */
    public static String FNumToDateWithH(long time) {
        String date = "";
        String minutes;
        String secondsStr;
        long hours = time / 3600;
        String hoursStr = hours < 10 ? "0" + hours : hours + "";
        long minute = time % 3600 / 60;
        minutes = minute < 10 ? "0" + minute : minute + "";
        long second = time % 60;
        secondsStr = second < 10 ? "0" + second : second + "";
        // Same split as FNumToDate but always keeps the hour field, so 125 gives "00:02:05".
        date = hoursStr + ":" + minutes + ":" + secondsStr;

        return date;
    }


    public static long getDay(String controlBeginTime) {
        long day = 0L;
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            // Formatting now and parsing it back drops the milliseconds, so the difference is in
            // whole seconds. It is positive for past times, and 0 is returned on a parse failure.
            Date curDate = formatter.parse(formatter.format(new Date()));//获取当前时间
            Date controlBegin = formatter.parse(controlBeginTime);
            //当前时间 - 开始时间，单位秒
            day = (curDate.getTime() - controlBegin.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 向前推6天
     */
    public static String get6DayAgo() {

        //设置为当前时间
        calendar.setTime(new Date());
        //日期减少六天
        calendar.add(Calendar.DATE, -6);
        //把日期给Date
        Date date = calendar.getTime();
        //返回Date的字符串
        return dateFormat_now.format(date);
    }

    /**
     * Calendar.add clamps to the end of a shorter month, so on March 31 this returns the last day
     * of February.
     */
    public static String getMonthAgo() {

        //设置为当前时间
        calendar.setTime(new Date());
        //日期减少一个月
        calendar.add(Calendar.MONTH, -1);
        //把日期给Date
        Date date = calendar.getTime();
        //返回Date的字符串
        return dateFormat_now.format(date);
    }

    /**
     * Shares the static calendar and the slash date formatter with the other relative-date
     * helpers.
     */
    public static String getYearAgo() {

        //设置为当前时间
        calendar.setTime(new Date());
        //日期减少一年
        calendar.add(Calendar.YEAR, -1);
        //把日期给Date
        Date date = calendar.getTime();
        //返回Date的字符串
        return dateFormat_now.format(date);
    }

    /**
     * 根据时间字符串 转换为yyyy/MM/dd字符串
     */
    public static String getStringYYYY_MM_dd(String time) {
        String date = null;
        try {
            // Expects yyyy/MM/dd HH:mm; if parsing fails, the original string is returned
            // unchanged, not null.
            Date date1 = dateFormat_Y.parse(time);
            date = dateFormat_now.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        return date;

    }

    /**
     * 根据时间字符串 转换为时
     */
    public static int getStringHours(String time) {
        try {
            Date date1 = dateFormat_Y.parse(time);
            // Returns the hour of day (0–23) from the parsed time, or 0 when parsing fails, which
            // cannot be told apart from midnight.
            return date1.getHours();

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据时间字符串 转换为 时分
     */
    public static String getStringHHmm(String time) {
        String date = null;
        try {
            Date date1 = dateFormat_Y.parse(time);
            date = dateFormat_hh_mm.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
            return "00:00";
        }
        return date;

    }

    /**
     * 根据秒数  转换为  天数 时数分钟数秒钟 数
     */
    public static String getTimeDiff(long time) {
        // Zero and negative durations return the all-zero label without any division.
        if (time <= 0) {
            return "00小时00分00秒";
        }
        final StringBuilder sb = new StringBuilder();
        try {
            // Example: 90061 seconds gives 1 day, 1 hour, 1 minute, 1 second. The day part is
            // added only when nonzero, and the other parts are padded to two digits.
            final long days = time / 86400;
            final long hours = (time % 86400) / 3600;
            final long minutes = (time % 3600) / 60;
            final long second = time % 60;

            if (days > 0) {
                sb.append(days).append("天").append("   ");
            }
            if (hours > 9) {
                sb.append(hours).append("小时");
            } else {
                sb.append("0").append(hours).append("小时");
            }
            if (minutes > 9) {
                sb.append(minutes).append("分");
            } else {
                sb.append("0").append(minutes).append("分");
            }
            if (second > 9) {
                sb.append(second).append("秒");
            } else {
                sb.append("0").append(second).append("秒");
            }


        } catch (Exception e) {
            LogS.i("==-   ss    " + e.toString());
            return "00小时00分00秒";
        }
        return sb.toString();

    }

    public static String getTextHms(int time) {

        final StringBuilder sb = new StringBuilder();
        try {

            // Hours are not wrapped into days, so 90061 gives "25:01:01"; 3725 gives "01:02:05".
            final int hours = time / 3600;

            final int minutes = (time % 3600) / 60;
            final int second = time % 60;

            if (hours > 9) {
                sb.append(hours).append(":");
            } else {
                sb.append("0").append(hours).append(":");
            }
            if (minutes > 9) {
                sb.append(minutes).append(":");
            } else {
                sb.append("0").append(minutes).append(":");
            }
            if (second > 9) {
                sb.append(second);
            } else {
                sb.append("0").append(second);
            }


        } catch (Exception e) {

            return "00:00:00";
        }
        return sb.toString();

    }

    public static String getTextHmsFu(int time) {

        final StringBuilder sb = new StringBuilder();
        try {

            final int hours = time / 3600;

            final int minutes = (time % 3600) / 60;
            final int second = time % 60;
            // Like getTextHms, but the hour field is left out when it is zero: 125 gives "02:05".
            if (hours > 0) {
                if (hours > 9) {
                    sb.append(hours).append(":");
                } else {
                    sb.append("0").append(hours).append(":");
                }

            }

            if (minutes > 9) {
                sb.append(minutes).append(":");
            } else {
                sb.append("0").append(minutes).append(":");
            }
            if (second > 9) {
                sb.append(second);
            } else {
                sb.append("0").append(second);
            }


        } catch (Exception e) {

            return "";
        }
        return sb.toString();

    }


    public static String getLiveCouponTime(String start, String end) {
        try {
            // DateFormat.parse reads only the leading yyyy-MM-dd part and ignores trailing text,
            // so "2021-03-05 10:00" parses to that day.
            Date startDate = dateFormatnow.parse(start);
            Date endDate = dateFormatnow.parse(end);
            String startDay = dateFormatnow.format(startDate);
            String endDay = dateFormatnow.format(endDate);

            // On the same day, only the text after the space is kept, e.g. "10:00 至 12:00".
            // Otherwise only the two dates are shown. Any failure falls back to joining the raw
            // strings.
            if (startDay.equals(endDay)) {

                String[] startParts = start.split(" ");
                String startStr = start;
                String endStr = end;
                if (startParts.length == 2) {
                    startStr = startParts[1];
                }
                String[] endParts = end.split(" ");
                if (endParts.length == 2) {
                    endStr = endParts[1];
                }
                return startStr + " 至 " + endStr;

            } else {
                return dateFormatnow.format(startDate) + " 至 " + dateFormatnow.format(endDate);
            }

        } catch (Exception e) {
            LogS.i("==- ParseException   " + e.toString());
            return start + "至" + end;
        }
    }

    /**
     * 获取天后的时间
     */
    public static String getDayAfter(int num) {
        //设置为当前时间
        calendar.setTime(new Date());
        //日期增加num天
        calendar.add(Calendar.DATE, num);
        //把日期给Date
        Date date = calendar.getTime();
        //返回Date的字符串
        return dateFormatnow.format(date);

    }
}
