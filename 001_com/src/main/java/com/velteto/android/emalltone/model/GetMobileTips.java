/*
 * Wraps one tip text in its info field.
 */
package com.velteto.android.emalltone.model;

public class GetMobileTips {
	/*常用的信息，实际是tips提示信息*/
	public String info;
}
