package com.velteto.android.oa;

/**
 * 服务设置。服务器地址可由系统属性 oa.server 或 setServer 改写（测试与启动命令指向本机的替身服务器）。
 */
public final class Config {
	/** 应用编号，随每个请求发送 */
	public static final String APP_CODE = "OA_ANDROID";
	/** 登录签名密钥 */
	public static final String LOGIN_SIGN_KEY = "SIGN_SALT_PLACEHOLDER";
	/** 登录期参数加密密钥 */
	public static final String PARAMETER_KEY = "PARAMETER_KEY_PLACEHOLDER";

	public static String SERVER = System.getProperty("oa.server", "http://127.0.0.1:8090");
	/** 登录服务地址 */
	public static String LOGIN_URL = SERVER + "/LoginService.asmx";

	public static void setServer(String server) {
		SERVER = server;
		LOGIN_URL = server + "/LoginService.asmx";
	}
}
