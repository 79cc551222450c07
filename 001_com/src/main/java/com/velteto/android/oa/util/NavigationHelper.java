package com.velteto.android.oa.util;

import com.velteto.android.emalltone.MainApp;

import java.util.Set;

/**
 * 功能权限：登录后由 FetchNavNameToMobile 取得的可用菜单名（存于会话 navNameList）。
 */
public class NavigationHelper {
	public static final String KEY_NAV_NAMES = "navNameList";

	public boolean isOk(String name) {
		Object names = MainApp.getSession().getObj(KEY_NAV_NAMES);
		return names instanceof Set && ((Set<?>) names).contains(name);
	}
}
