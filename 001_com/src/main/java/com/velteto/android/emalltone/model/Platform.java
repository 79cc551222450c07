package com.velteto.android.emalltone.model;

/**
 * 登录前取得的业务服务地址与签名令牌。
 */
public class Platform {
	public boolean bSuccess;
	public String strMsg;
	public String AuthToken;
	public String RequestIP;
}
