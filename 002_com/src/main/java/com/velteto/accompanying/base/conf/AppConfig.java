/*
 * Holds shared public static identifiers, mostly string names plus one int flag; it has no
 * methods, so other code reads these fields directly. Fields without final can be reassigned by
 * any code at run time, and every later reader then sees the new value.
 */
package com.velteto.accompanying.base.conf;

public class AppConfig {
    public static String USERID = "user_id";
    public static String USERNAME = "name";
    public static String HEADER_IMAGE = "header_image";
    public static String TOKEN = "token";
    public static String REFRESHTOKEN = "refreshToken";
    public static String SHOWPRI = "is_agreed";

    public static String IS_VIP = "is_Vip";
    public static String HW_TOKEN = "hw_token";

    /**
     * This is the only int field here. It is not final and starts at 1, so a reassignment anywhere
     * changes it for all readers.
     */
    public static int SHORT_VIDEO_STATUS = 1;

    public static String usertype = "user_type";
    public static String BStep = "BStep";
    public static String BKcal = "BKcal";
    public static String BSleep = "BSleep";
    public static String BMac = "BMac";
    public static String BName = "BName";
    public static String BHeart = "BHeart";
    public static String BOxygen = "BOxygen";
    public static String BTemp = "ITemp";
    public static String BImm = "Imm";
    public static String BSystolic = "BSystolic";
    public static String BDiastolic = "BDiastolic";
    public static String BLink = "BLink";


    public static String Bsxe = "Bsxe";//0 渐近式 1：前进式
    public static String Bhour = "Bhour";//0 24小时制  1：12小时制
    public static String Bti = "Bti";//0 摄氏度  1 华氏度
    public static String Bdai = "Bdai";//0 抬腕亮屏  1 一直显示
    public static String BstartS = "BstartS";//开始时间
    public static String BendS = "BendS";//结束时间
    public static String Bage = "Bage";//年龄
    public static String Bgao = "Bgao";//身高
    public static String Bbright = "Bbright";//亮度
    public static String Btolic = "Btolic";//舒张压
    public static String Bbu = "Bbu";//步距


    /**
     * These four are the only final fields, so their values cannot change after class loading.
     */
    public static final String IM_ACCOUNT = "im_account";
    public static final String IM_SIG = "im_sig";
    public static final String IM_C = "im_c";
    public static final String GIFT_C = "gift_c";
    public static String subVersion = "subVersion";//区别账号服务
}
