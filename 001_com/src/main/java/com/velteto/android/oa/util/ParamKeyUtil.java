package com.velteto.android.oa.util;

import com.velteto.android.emalltone.utils.TrippleDes;

/**
 * 参数加解密：登录后的业务参数用 DATA_KEY，登录服务的参数用 LOGIN_KEY。
 */
public final class ParamKeyUtil {
	static final String DATA_KEY = "DES_KEY_PLACEHOLDER";
	static final String LOGIN_KEY = "LOGIN_DES_KEY_PLACEHOLDER";

	public static String encrp(String value) {
		return TrippleDes.encrypt(DATA_KEY, value == null ? "" : value);
	}

	public static String decrypt(String value) {
		return TrippleDes.decrypt(DATA_KEY, value);
	}

	public static String loginEncrypt(String value) {
		return TrippleDes.encrypt(LOGIN_KEY, value == null ? "" : value);
	}

	public static String loginDecrypt(String value) {
		return TrippleDes.decrypt(LOGIN_KEY, value);
	}
}
