package com.velteto.android.oa.webservice;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.util.Session;

/**
 * 一个服务端点：地址与签名密钥。main() 为登录服务（登录密钥，不带 token），
 * current() 为登录时取得的业务服务（会话中的 RequestIP 与 AuthToken）。
 */
public class Context {
	final String url;
	final String authToken;
	final boolean login;

	public Context(String url, String authToken) {
		this(url, authToken, false);
	}

	private Context(String url, String authToken, boolean login) {
		this.url = url;
		this.authToken = authToken;
		this.login = login;
	}

	public static Context current() {
		Session session = MainApp.getSession();
		return new Context(session.get("RequestIP"), session.get("AuthToken"));
	}

	public static Context main() {
		return new Context(Config.LOGIN_URL, Config.LOGIN_SIGN_KEY, true);
	}

	public Method method(String op) {
		return new Method(this, op, null);
	}

	/** key：参数与返回值改用此密钥加解密 */
	public Method method(String op, String key) {
		return new Method(this, op, key);
	}
}
