/*
 * Serializable shipping detail whose order code, weight, count and freight are all kept as
 * strings.
 */
package com.velteto.android.emalltone.model;

import java.io.Serializable;

/**
 * 
 * 运送详情
 */
public class CarrierDetail implements Serializable{
	
	public String varCarOrderCode;
	public String fltCarWeight;
	public String intCarNumber;
	public String mnyCarFreight;
	
}
