/*
 * Serializable record of one historical bonus period: a fee time, BigDecimal bonus, tax and
 * dividend amounts, travel and welfare points, and a freeze flag kept as text.
 */
package com.velteto.android.emalltone.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 历史分红实体类
 */

public class HistoryBonus implements Serializable{
    public Date dtmFees_Time;
    public BigDecimal mnyB0, mnyB1, mnyB2_1, mnyB3, mnyB3_2, mnyB3_3, mnyB4, mnyB5, mnyB7;
    public BigDecimal mnyDBTax1, mnyDBTax2, mnyDBTax3, mnyDBTax4, mnyDBTax5, mnyDBTax6;
    public BigDecimal mnyDividendBonus1, mnyDividendBonus2, mnyDividendBonus3, mnyDividendBonus4, mnyDividendBonus5, mnyDividendBonus6;
    public BigDecimal mnyTravelPoints;
    public BigDecimal mnyWelfare_Points;
    public String chrIsFreeze;
}
