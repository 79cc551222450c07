/*
 * Holds one payment record: code, payee id, BigDecimal amount, type, check and pay times, account
 * type, remark and status.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;
import java.util.Date;

public class CostRecordBean {
public String varPaymentCode;
public String varPayForID;
public BigDecimal mnyPayNum;
public String varPaymentType;
public Date dtmCheckTime;
public Date dtmPayTime;
public String chrAccountType;
public String varRemark;
public String chrStatus;
}
