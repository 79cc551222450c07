/*
 * Collects the data sent when opening a user account and buying its first goods: identity,
 * contact, region codes, referrer and zone, bank card, and purchase lines with totals. Most fields
 * are private with get/set pairs, while HomeShopUserID, intIntegralQTYS, intPaymentQTYS and
 * intSale are public with no accessors. The class only stores values and never validates, parses
 * or cross-checks them. Unset strings stay null, ints 0 and doubles 0.0.
 */
package com.velteto.android.emalltone.model;

public class UsersAddForm {

    /**
     * Each private field is reached only through its get/set pair. The accessor names follow
     * JavaBean form, so getVarEBCode maps to the property varEBCode.
     */
    private String varEBCode;// 电子钱包卡号

    private String varUserID;// 联盟用户名

    private String varUserName;// 用户名

    private String varNicName;// 昵称

    private String varRealName;// 真实姓名
    /**
     * Kept as the raw code string, and the setter stores any text it receives, so an unlisted code
     * passes through unchanged.
     */
    private String chrWalletType;//电子钱包类型 客户5   控货4  控销3
    private String chrCodeType;// 证件类型

    private String varUserCode;// 证件号码

    /**
     * The stated date format is not enforced, because the setter accepts any string.
     */
    private String dtmAddTime;// 用户注册时间(格式 yyyy-MM-dd)

    /**
     * Region codes are plain ints. An unset province, city or county reads as 0 rather than null,
     * so it cannot be told apart from a code of 0.
     */
    private int intProvince;// 用户所在省

    private int intCity;// 用户所在市

    private int intCounty;// 用户所在县/区

    private String varZipCode;// 邮政编号

    private String varUserAddress;// 用户地址

    private String varMobile;// 手机号码

    private String varTelephone;// 固定电话

    private String varFax;// 传真

    private String varEmail;// Email

    private String varTeamNO;// 团队编号

    private String varShopUserID;// 商城货源用户号

    private String varFatherName;// 父亲姓名

    /**
     * UserBean keeps this zone as a String compared to "1", but here it is an int, so callers
     * convert between the two forms.
     */
    private int intTreePlace;// 所在点

    /**
     * This field, varProductNOs, mnyPrices, mnyPVs and intIntegralQTYS each pack several items
     * into one string. Nothing here splits them or checks that their item counts match, so keeping
     * them aligned is the caller's job.
     */
    private String intQTYS;// 数量  多个商品代码信息与数量，如必须让商品代码与数量相对应

    private String varReName;// 推荐人编号

    // 二区必填参数

    private String varWarehouseID;// 仓库编号

    //银行卡卡信息
    private String varBankName;//开户银行名称   右侧来源： 数据字典 卡类型	银行名称
    private String varBankType;//卡类型

    /**
     * Bank region codes, like the user's, are ints that default to 0 when unset.
     */
    private int intBankProvince;//开户行 省

    private int intBankCity;//开户行 市

    private int intBankCounty;//开户行 县/区

    private String varBankAddrees;//开户行 银行地址

    private String varBankNO;//银行卡号

    //用户开通时购买商品信息
    public String	HomeShopUserID;	 //商城货源用户号
    /**
     * Totals are stored as given and are not derived from the per-item mnyPrices and mnyPVs
     * strings.
     */
    private double  mnyTotalMoney;//商品总计  购买货品的合计金额
    private double  mnyTotalPV;	 // 总计PV     商品PV之总计数值
    private String  varProductNOs;//商品代码
    private String  mnyPrices;// 购买价格
    private String  mnyPVs;	 //金额PV		多个商品代码信息与数量，如必须让商品代码与数量相对应
    public String	intIntegralQTYS;//购买大区专享积分数量         多个商品代码信息与数量，如必须让商品代码与数量相对应
    public String	intPaymentQTYS;//使用电子钱包消费数量         单位：元
    /**
     * intSale, like HomeShopUserID, intIntegralQTYS and intPaymentQTYS, is a public field with no
     * get/set pair. java.beans introspection, which works from accessor methods, does not list it,
     * and it defaults to 0.
     */
    public int 	intSale;//服务费支付方式（两周、一个月、三个月）

    //修改用户信息+购买商品功能
    public String getVarEBCode () {
        return varEBCode;
    }
    public void setVarEBCode (String varEBCode) {
        this.varEBCode = varEBCode;
    }


    /**
     * varBranch is declared below its accessors. Field order does not matter in Java, so this pair
     * behaves like the others.
     */
    public String getVarBranch() {
        return varBranch;
    }
    public void setVarBranch(String varBranch) {
        this.varBranch = varBranch;
    }
    private String varBranch; // 所属部门

    public String getVarUserID () {
        return varUserID;
    }
    public void setVarUserID (String varUserID) {
        this.varUserID = varUserID;
    }

    public String getVarUserName () {
        return varUserName;
    }
    public void setVarUserName (String varUserName) {
        this.varUserName = varUserName;
    }

    public String getVarNicName () {
        return varNicName;
    }

    public void setVarNicName (String varNicName) {
        this.varNicName = varNicName;
    }

    public String getVarRealName () {
        return varRealName;
    }

    public void setVarRealName (String varRealName) {
        this.varRealName = varRealName;
    }

    public String getChrCodeType () {
        return chrCodeType;
    }

    public void setChrCodeType (String chrCodeType) {
        this.chrCodeType = chrCodeType;
    }

    public String getVarUserCode () {
        return varUserCode;
    }

    public void setVarUserCode (String varUserCode) {
        this.varUserCode = varUserCode;
    }

    public String getDtmAddTime () {
        return dtmAddTime;
    }

    public void setDtmAddTime (String dtmAddTime) {
        this.dtmAddTime = dtmAddTime;
    }

    public int getIntProvince () {
        return intProvince;
    }

    public void setIntProvince (int intProvince) {
        this.intProvince = intProvince;
    }

    public int getIntCity () {
        return intCity;
    }

    public void setIntCity (int intCity) {
        this.intCity = intCity;
    }

    public int getIntCounty () {
        return intCounty;
    }

    public void setIntCounty (int intCounty) {
        this.intCounty = intCounty;
    }

    public String getVarZipCode () {
        return varZipCode;
    }

    public void setVarZipCode (String varZipCode) {
        this.varZipCode = varZipCode;
    }

    public String getVarUserAddress () {
        return varUserAddress;
    }

    public void setVarUserAddress (String varUserAddress) {
        this.varUserAddress = varUserAddress;
    }

    public String getVarMobile () {
        return varMobile;
    }

    public void setVarMobile (String varMobile) {
        this.varMobile = varMobile;
    }

    public String getVarTelephone () {
        return varTelephone;
    }

    public void setVarTelephone (String varTelephone) {
        this.varTelephone = varTelephone;
    }

    public String getVarFax () {
        return varFax;
    }

    public void setVarFax (String varFax) {
        this.varFax = varFax;
    }

    public String getVarEmail () {
        return varEmail;
    }

    public void setVarEmail (String varEmail) {
        this.varEmail = varEmail;
    }

    public String getVarTeamNO () {
        return varTeamNO;
    }

    public void setVarTeamNO (String varTeamNO) {
        this.varTeamNO = varTeamNO;
    }

    public String getVarShopUserID () {
        return varShopUserID;
    }

    public void setVarShopUserID (String varShopUserID) {
        this.varShopUserID = varShopUserID;
    }

    public String getVarFatherName () {
        return varFatherName;
    }

    public void setVarFatherName (String varFatherName) {
        this.varFatherName = varFatherName;
    }

    public int getIntTreePlace () {
        return intTreePlace;
    }

    public void setIntTreePlace (int intTreePlace) {
        this.intTreePlace = intTreePlace;
    }

    public String getVarReName () {
        return varReName;
    }

    public void setVarReName (String varReName) {
        this.varReName = varReName;
    }

    public String getVarWarehouseID () {
        return varWarehouseID;
    }

    public void setVarWarehouseID (String varWarehouseID) {
        this.varWarehouseID = varWarehouseID;
    }

    public double getMnyTotalMoney () {
        return mnyTotalMoney;
    }

    public void setMnyTotalMoney (double mnyTotalMoney) {
        this.mnyTotalMoney = mnyTotalMoney;
    }

    public double getMnyTotalPV () {
        return mnyTotalPV;
    }

    public void setMnyTotalPV (double mnyTotalPV) {
        this.mnyTotalPV = mnyTotalPV;
    }

    public String getVarProductNOs () {
        return varProductNOs;
    }

    public void setVarProductNOs (String varProductNOs) {
        this.varProductNOs = varProductNOs;
    }


    public String getMnyPrices () {
        return mnyPrices;
    }

    public void setMnyPrices (String mnyPrices) {
        this.mnyPrices = mnyPrices;
    }

    public String getMnyPVs () {
        return mnyPVs;
    }

    public void setMnyPVs (String mnyPVs) {
        this.mnyPVs = mnyPVs;
    }

    public String getIntQTYS () {
        return intQTYS;
    }

    public void setIntQTYS (String intQTYS) {
        this.intQTYS = intQTYS;
    }

    public String getVarBankName () {
        return varBankName;
    }

    public void setVarBankName (String varBankName) {
        this.varBankName = varBankName;
    }

    public String getVarBankType() {
        return varBankType;
    }

    public void setVarBankType(String varBankType) {
        this.varBankType = varBankType;
    }

    public int getIntBankProvince () {
        return intBankProvince;
    }

    public void setIntBankProvince (int intBankProvince) {
        this.intBankProvince = intBankProvince;
    }

    public int getIntBankCity () {
        return intBankCity;
    }

    public void setIntBankCity (int intBankCity) {
        this.intBankCity = intBankCity;
    }

    public int getIntBankCounty () {
        return intBankCounty;
    }

    public void setIntBankCounty (int intBankCounty) {
        this.intBankCounty = intBankCounty;
    }

    public String getVarBankAddrees () {
        return varBankAddrees;
    }

    public void setVarBankAddrees (String varBankAddrees) {
        this.varBankAddrees = varBankAddrees;
    }

    public String getVarBankNO () {
        return varBankNO;
    }

    public void setVarBankNO (String varBankNO) {
        this.varBankNO = varBankNO;
    }

    private String varOperatPWD;// 操作密码

    public String getVarOperatPWD () {
        return varOperatPWD;
    }

    public void setVarOperatPWD (String varOperatPWD) {
        this.varOperatPWD = varOperatPWD;
    }

    /**
     * varShopID is a separate field from varShopUserID and HomeShopUserID. None is copied from
     * another, so each must be set on its own.
     */
    private String varShopID;// 商城货源

    public String getVarShopID () {
        return varShopID;
    }

    public void setVarShopID (String varShopID) {
        this.varShopID = varShopID;
    }
    public String getChrWalletType() {
        return chrWalletType;
    }
    public void setChrWalletType(String chrWalletType) {
        this.chrWalletType = chrWalletType;
    }

}
