/*
 * Holds one news item: id, type, title, subtitle, branch, content, publisher and release date.
 */
package com.velteto.android.emalltone.model;

import java.util.Date;

public class News {
	public int intNewsID;
	public String varNewsType;
	public String varNewsTitle;
	public String varSubTitle;
	public String varBranch;
	public String varContent;
	public String varReleaseMan;
	public Date dtmReleaseDate;
}
