package com.velteto.android.emalltone.model;

/**
 * Employment and freeze flags are kept as string codes, not numbers.
 */
public class UserModel {
	
	/**
	 * 在职状态
	 * 0：在职|冻结
	 * 1：在职|正常
	 * 2：离职|冻结
	 * 3：离线|正常
	 */
	public String	chrIsSellFreez;
	
	/**
	 * 是否冻结
	 * 0：正常
	 * 1：冻结
	 */
	public String	chrIsServiceFreez;
	
	/**
	 * 手机号
	 */
	public String	varMobile;

}
