/*
 * Carries one product record in public fields with no methods. Because it is Serializable, an
 * instance can be written out whole, BigDecimal amounts included.
 */
package com.velteto.android.emalltone.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Product implements Serializable
{
    public String varBranch;
    public String varProductNO;
    public String varCateNO;
    public BigDecimal mnyPV;
    public BigDecimal mnyTotalPV;
    public BigDecimal mnyProductPV;
    public int intQTY;
    public String chrWalletType;
    public String varProductName;
    public BigDecimal mnyPrice;
    public BigDecimal mnyTotalPrice;
    public String varSmallPic;
    public BigDecimal mnyProductPrice;
    public int intMinQuantity;
    public int intOrderNum;
    public String nvrMemo;
    public String chrOrderType; // 订单类型
    public boolean checked;
    public int intRealQty;
    /**
     * Starts at 1, while p_number starts at 0; the other int fields start at 0, checked at false
     * and reference fields at null.
     */
    public int number = 1;
    public int p_number = 0;
}
