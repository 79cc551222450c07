/*
 * Holds one attachment's number, name, URL and upload time.
 */
package com.velteto.android.emalltone.model;

import java.util.Date;

/**
 * 附件信息
 * 
 */
public class FileInfo {
	public String varFileNO;
	public String varFileName;
	public String varFileURL;
	public Date dtmUpTime;
}
