/*
 * Holds one entry pairing a prize string with a user name.
 */
package com.velteto.android.emalltone.model;

public class DataList {
	public String prize;
	public String UserName;
}
