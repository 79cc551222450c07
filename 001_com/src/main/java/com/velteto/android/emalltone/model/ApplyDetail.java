/*
 * Holds one application record as strings: applicant and new identities, bank, mobile, status,
 * times, reason and picture fields. Each picture field may hold several entries joined by commas.
 * The six getVar...Pic methods turn a field into an array or null, so callers get one shape
 * whatever the raw text was.
 */
package com.velteto.android.emalltone.model;

import com.velteto.android.emalltone.utils.StringUtils;

public class ApplyDetail {
    public String OAOnLineCode;
    public String varApplyCode;
    public String varApplyName;
    public String varApplyIdentity;
    public String varNewName;
    public String varBankName;
    public String varBankAddress;
    public String varNewIdentity;
    public String varBankCode;
    public String varMobile;
    public String varApplyPic;
    public String varNewPic;
    public String varOLCode;
    public String chrStatus;
    public String dtmApplyTime;
    public String dtmAuditTime;
    public String ApplyStatus;
    
    public String varReason;
    public String varRelativesPic;
    public String varPartPic1;
    public String varPartPic2;
    public String varPartPic3;
    public String varAuditRemark;
    
    /**
     * The null check runs before StringUtils.isEmpty, so isEmpty is never given null. Null or
     * empty text returns null, not an empty array. Text without a comma is wrapped as it is, so
     * "a.jpg" gives ["a.jpg"]. The other five getters follow these same steps for their own
     * fields.
     */
    public String[] getVarApplyPic(){
    	if(varApplyPic==null || StringUtils.isEmpty(varApplyPic)) return null;
    	if(varApplyPic.contains(",")){
    		// String.split drops trailing empty parts but keeps inner ones, so "a.jpg,b.jpg,"
    		// gives ["a.jpg","b.jpg"], while "a.jpg,,b.jpg" keeps an empty middle entry.
    		String[] ret = varApplyPic.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varApplyPic};
    	return ret;
    }
    
    public String[] getVarNewPic(){
    	if(varNewPic==null || StringUtils.isEmpty(varNewPic)) return null;
    	if(varNewPic.contains(",")){
    		String[] ret = varNewPic.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varNewPic};
    	return ret;
    }
    
    public String[] getVarPartPic1(){
    	if(varPartPic1==null || StringUtils.isEmpty(varPartPic1)) return null;
    	if(varPartPic1.contains(",")){
    		String[] ret = varPartPic1.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varPartPic1};
    	return ret;
    }
    
    public String[] getVarPartPic2(){
    	if(varPartPic2==null || StringUtils.isEmpty(varPartPic2)) return null;
    	if(varPartPic2.contains(",")){
    		String[] ret = varPartPic2.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varPartPic2};
    	return ret;
    }
    
    public String[] getVarPartPic3(){
    	if(varPartPic3==null || StringUtils.isEmpty(varPartPic3)) return null;
    	if(varPartPic3.contains(",")){
    		String[] ret = varPartPic3.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varPartPic3};
    	return ret;
    }
    
    public String[] getVarRelativesPic(){
    	if(varRelativesPic==null || StringUtils.isEmpty(varRelativesPic)) return null;
    	if(varRelativesPic.contains(",")){
    		String[] ret = varRelativesPic.split(",");
    		return ret;
    	}
    	
    	String[] ret = {varRelativesPic};
    	return ret;
    }
    
}
