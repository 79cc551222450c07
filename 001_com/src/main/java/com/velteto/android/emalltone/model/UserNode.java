/*
 * Holds two BigDecimal retail amounts and a text-valued intEraNum.
 */
package com.velteto.android.emalltone.model;

import java.math.BigDecimal;

public class UserNode {

	public BigDecimal mnyRetail;		//零售额
	
	public BigDecimal mnyTeamRetail;	//团队零售额
	
	public String intEraNum;	//层点
}
