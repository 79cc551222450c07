package com.velteto.accompanying.base;

import com.velteto.accompanying.activity.BuildConfig;

/**
 * 各环境配置：服务器地址、密钥与 SDK 参数（测试与启动命令通过 setServer、setKeys 指向本机的替身服务器）
 */
public class BuildConfigWapper {

    public static boolean DEBUG = BuildConfig.DEBUG;

    //主接口（Retrofit baseUrl，以 / 结尾）
    public static String SX_API = "http://127.0.0.1:8080/";
    //收银台接口
    public static String PAY_SX_API = "http://127.0.0.1:8080/";
    public static String PAY_SIGNKEY = "PAY_SIGNKEY_PLACEHOLDER";
    public static String PAY_PRIVATEKEY = "YOUR_3DES_KEY";
    //直播抽奖数据的 3DES 密钥（九宫格抽奖、直播间的抽奖查询）
    public static String LUCK_DRAW_KEY = "YOUR_3DES_KEY";
    public static String LIVE_DES_KEY = "DES_KEY_PLACEHOLDER";
    //OA
    public static String OA_LOGIN_URL = "http://127.0.0.1:8080/oa/login";
    public static String OA_WEB_API = "http://127.0.0.1:8080/oa";
    //OA 应用的版本与安装包（OpenOaActivity）
    public static String OA_VERSION_URL = "http://127.0.0.1:8080/ToMobileHttp.ashx";
    //直播
    public static int SDK_APPID = 0;
    public static String LIVE_SOCKET_URL = "ws://127.0.0.1:8080/live/socket";

    /**
     * 所有地址指向同一服务器，如 http://127.0.0.1:40123
     */
    public static void setServer(String baseUrl) {
        SX_API = baseUrl + "/";
        PAY_SX_API = baseUrl + "/";
        OA_LOGIN_URL = baseUrl + "/oa/login";
        OA_WEB_API = baseUrl + "/oa";
        OA_VERSION_URL = baseUrl + "/ToMobileHttp.ashx";
        LIVE_SOCKET_URL = baseUrl.replaceFirst("^http", "ws") + "/live/socket";
        com.velteto.accompanying.activity.utils.Constants.setServer(baseUrl);
    }

    /**
     * 收银台商户密钥与直播抽奖密钥，随 setServer 设为同一服务器的密钥
     */
    public static void setKeys(String paySignKey, String payPrivateKey, String liveDesKey) {
        PAY_SIGNKEY = paySignKey;
        PAY_PRIVATEKEY = payPrivateKey;
        LUCK_DRAW_KEY = liveDesKey;
        LIVE_DES_KEY = liveDesKey;
    }
}
