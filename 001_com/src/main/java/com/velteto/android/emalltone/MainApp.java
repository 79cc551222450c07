package com.velteto.android.emalltone;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.event.GoLoginEvent;
import com.velteto.android.oa.event.SessionTimeoutEvent;
import com.velteto.android.oa.util.Session;

/**
 * 应用：登录会话、事件总线；会话超时或要求重新登录时回到登录页。
 */
public class MainApp extends Application {
	private static final String KEY_VALID_CODE = "ValidCode";
	private static final String KEY_OPERAT_PWD = "OperatPwd";

	private static MainApp instance;
	private final Bus bus = new Bus();
	private final Session session = new Session();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		bus.register(this);
	}

	public static MainApp getInstance() {
		return instance;
	}

	public static Bus getBus() {
		return instance.bus;
	}

	public static Session getSession() {
		return instance.session;
	}

	/** 登录用户 */
	public User getUser_2() {
		return (User) session.getObj(Session.KEY_USER);
	}

	/** 登录后每个请求带的 token */
	public String getValidCode() {
		String code = session.get(KEY_VALID_CODE);
		return code == null ? "" : code;
	}

	public String getOperatPwd() {
		return session.get(KEY_OPERAT_PWD);
	}

	public void setOperatPwd(String pwd) {
		session.set(KEY_OPERAT_PWD, pwd);
	}

	public boolean isOperatPwdMatched(String pwd) {
		return !TextUtils.isEmpty(pwd) && TextUtils.equals(pwd, getOperatPwd());
	}

	/** 登录成功：保存用户、token 与二级密码 */
	public void login(User user, String validCode) {
		session.set(Session.KEY_USER, user);
		session.set(KEY_VALID_CODE, validCode);
		setOperatPwd(user.getVarOperatPWD());
	}

	@Subscribe
	public void onSessionTimeout(SessionTimeoutEvent event) {
		goLogin();
	}

	@Subscribe
	public void onGoLogin(GoLoginEvent event) {
		goLogin();
	}

	private void goLogin() {
		session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
