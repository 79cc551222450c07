package com.velteto.android.emalltone.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制。
 */
public class MD5Util {

	public static String getMD5String(String s) {
		return toHex(getMD5Bytes(s == null ? "" : s));
	}

	public static byte[] getMD5Bytes(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
