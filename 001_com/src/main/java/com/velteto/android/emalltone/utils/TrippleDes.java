package com.velteto.android.emalltone.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding)加解密，结果为 Base64。密钥取其 MD5 的 16 字节补成 24 字节。
 */
public class TrippleDes {

	public static String encrypt(String key, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] out = cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String key, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] out = cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(String key, int mode) throws Exception {
		byte[] md5 = MD5Util.getMD5Bytes(key == null ? "" : key);
		byte[] keyBytes = new byte[24];
		System.arraycopy(md5, 0, keyBytes, 0, 16);
		System.arraycopy(md5, 0, keyBytes, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"));
		return cipher;
	}
}
