package com.velteto.android.emalltone.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：资源文字、金额与日期格式、输入校验。
 */
public class StringUtils {

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	/** 各数之和，保留两位小数 */
	public static String getTwoFormat(Object... nums) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object num : nums) {
			BigDecimal d = toBigDecimal(num);
			if (d != null) {
				sum = sum.add(d);
			}
		}
		return new DecimalFormat("0.00").format(sum);
	}

	/** 保留四位小数 */
	public static String getFourFormat(Object num) {
		BigDecimal d = toBigDecimal(num);
		return d == null ? "0.0000" : new DecimalFormat("0.0000").format(d);
	}

	/** 除以 divisor 后保留四位小数 */
	public static String getFourFormat(Object num, BigDecimal divisor) {
		BigDecimal d = toBigDecimal(num);
		if (d == null || divisor == null || divisor.signum() == 0) {
			return getFourFormat(d);
		}
		return getFourFormat(d.divide(divisor, 4, RoundingMode.HALF_UP));
	}

	private static BigDecimal toBigDecimal(Object num) {
		if (num == null) {
			return null;
		}
		if (num instanceof BigDecimal) {
			return (BigDecimal) num;
		}
		try {
			return new BigDecimal(num.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateFormat(Object date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd */
	public static String getDateNormal(Object date) {
		return format(date, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getDateNormal4(Object date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/** 今天，yyyy-MM-dd */
	public static String getDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	private static String format(Object date, String pattern) {
		if (date == null) {
			return "";
		}
		if (date instanceof Date) {
			return new SimpleDateFormat(pattern, Locale.CHINA).format((Date) date);
		}
		Date d = toDate(date.toString());
		return d == null ? date.toString() : format(d, pattern);
	}

	/** 解析 yyyy-MM-dd[ HH:mm[:ss]] 或 .NET 的 /Date(ms)/，不能解析时为 null */
	public static Date toDate(String s) {
		if (isEmpty(s)) {
			return null;
		}
		java.util.regex.Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(s);
		if (m.find()) {
			return new Date(Long.parseLong(m.group(1)));
		}
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(s.trim());
			} catch (ParseException e) {
				// 试下一种
			}
		}
		return null;
	}

	public static int toInt(Object s) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double toDouble(String s, double defValue) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	private static boolean matches(String regex, String s) {
		return s != null && Pattern.matches(regex, s);
	}

	/** 固定电话或手机 */
	public static boolean isPhoneNum(String s) {
		return matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?", s) || isMobile(s);
	}

	public static boolean isMobilePhoneNum(String s) {
		return isMobile(s);
	}

	public static boolean isMobile(String s) {
		return matches("1\\d{10}", s);
	}

	/** 金额：最多两位小数 */
	public static boolean isMoney(String s) {
		return matches("\\d+(\\.\\d{1,2})?", s);
	}

	public static boolean isNumeric(String s) {
		return matches("\\d+", s);
	}

	/** 含非法字符 */
	public static boolean isContantIlCha(String s) {
		return s != null && Pattern.compile("['\"<>%;&\\\\]").matcher(s).find();
	}

	/** 地址：不含非法字符 */
	public static boolean isAddress(String s) {
		return !isEmpty(s) && !isContantIlCha(s);
	}

	public static boolean isZipCode(String s) {
		return matches("\\d{6}", s);
	}

	public static boolean isEmail(String s) {
		return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}

	/** 网名：中文、字母、数字、下划线 */
	public static boolean isNetName(String s) {
		return matches("[\\u4e00-\\u9fa5\\w]+", s);
	}

	/** 开户名：中文或字母 */
	public static boolean isOpenName(String s) {
		return matches("[\\u4e00-\\u9fa5a-zA-Z·. ]+", s);
	}

	/** 银行账号 */
	public static boolean isAccount(String s) {
		return matches("\\d{8,30}", s);
	}

	/** 身份证号：15 位或 18 位 */
	public static boolean isIDCard(String s) {
		return matches("\\d{15}|\\d{17}[\\dXx]", s);
	}
}
