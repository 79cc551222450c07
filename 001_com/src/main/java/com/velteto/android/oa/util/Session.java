package com.velteto.android.oa.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录会话：内存中的键值，退出登录时清空。
 */
public class Session {
	public static final String KEY_USER = "user";
	private static final String KEY_PWD_CHECKED = "pwdChecked";
	private static final String KEY_AGREEMENT_SIGNED = "agreementSigned";
	private static final String KEY_CERTIFICATED = "certificated";

	private final Map<String, Object> values = new HashMap<String, Object>();

	public synchronized String get(String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public synchronized Object getObj(String key) {
		return values.get(key);
	}

	public synchronized void set(String key, Object value) {
		values.put(key, value);
	}

	public synchronized boolean getBoolean(String key) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : "true".equals(value);
	}

	public boolean isLogin() {
		return getObj(KEY_USER) != null;
	}

	public boolean isPwdChecked() {
		return getBoolean(KEY_PWD_CHECKED);
	}

	public void setPwdChecked(boolean checked) {
		set(KEY_PWD_CHECKED, checked);
	}

	public void setAgreementSigned(boolean signed) {
		set(KEY_AGREEMENT_SIGNED, signed);
	}

	public void setCertificated(boolean certificated) {
		set(KEY_CERTIFICATED, certificated);
	}

	public synchronized void clear() {
		values.clear();
	}
}
