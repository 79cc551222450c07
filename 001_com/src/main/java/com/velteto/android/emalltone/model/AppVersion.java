/*
 * Holds app version data: app id, version number and name, size, url and description.
 */
package com.velteto.android.emalltone.model;

public class AppVersion {
	
	public int intAppID;
	public int intVersion;
	public String varVersionName;
	public int intSize;
	public String varUrl;
	public String nvrDescription;
	
}
