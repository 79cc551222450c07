package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

/**
 * Carries the full record of one product in public fields with no methods. The add and edit times
 * are Strings, not Dates, so nothing is parsed when they are set.
 */
public class ProductDetail
{
    public String varProductNO;
    public String varProductName;
    public String varBranch;
    public String varSmallPic;
    public String varBigPic;
    public int intMinQuantity;
    public int intOrderNum;
    public String varSellType;
    public BigDecimal mnyProductPV;
    public BigDecimal mnyProductPrice;
    public String nvrUnit;
    public String nvrDescription;
    public String nvrMemo;
    public String chrStatus;
    public String dtmAddTime;
    public String varAddUser;
    public String dtmLastEditTime;
    public String varLastEditUser;
    public String varFormat;
    public String varCateNO;

}
