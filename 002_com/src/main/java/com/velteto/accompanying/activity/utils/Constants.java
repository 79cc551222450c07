package com.velteto.accompanying.activity.utils;

/**
 * 旧版 H5 壳的服务器地址（测试与启动命令通过 setServer 指向本机的替身服务器）
 */
public class Constants {

    //旧版接口（表单 post，*.json；Retrofit baseUrl，以 / 结尾）
    public static String URL_DOMAIN = "http://127.0.0.1:8080/old/";
    //经销商转账支付接口
    public static String PAY_URL_DOMAIN = "http://127.0.0.1:8080/oldpay/";
    //H5 首页
    public static String WEBURL = "http://127.0.0.1:8080/h5";
    public static String LOGIN_URL = "http://127.0.0.1:8080/h5/login.html";
    //OA 插件版本
    public static String OA_VERSION_URL = "http://127.0.0.1:8080/ToMobileHttp.ashx";
    //银联控件环境：00 正式，01 测试
    public static String PAY_MODLE = "00";
    //微信开放平台接口（授权 code 换 openid 与用户信息）
    public static String WX_API = "http://127.0.0.1:8080/wx/";
    //OA 插件包名
    public static String oaPackegName = "com.velteto.android.emalltone";

    /**
     * 所有地址指向同一服务器，如 http://127.0.0.1:40123
     */
    public static void setServer(String baseUrl) {
        URL_DOMAIN = baseUrl + "/old/";
        PAY_URL_DOMAIN = baseUrl + "/oldpay/";
        WEBURL = baseUrl + "/h5";
        LOGIN_URL = baseUrl + "/h5/login.html";
        OA_VERSION_URL = baseUrl + "/ToMobileHttp.ashx";
        WX_API = baseUrl + "/wx/";
    }
}
