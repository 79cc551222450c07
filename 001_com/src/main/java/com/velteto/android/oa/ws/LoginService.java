package com.velteto.android.oa.ws;

/**
 * 登录服务 LoginService.asmx（Config.LOGIN_URL）。
 * 参数按调用顺序发送，sign 之前的参数参与签名；返回加密的 JSON 文本。
 */
public class LoginService extends SoapService {

	public String GetAuthToken(String strUserID, String sign, String appCode) {
		return call("GetAuthToken", new String[] {"strUserID", "sign", "appCode"}, strUserID, sign, appCode);
	}
}
