/*
 * News item with News's fields plus an expiry date, order number, editor and edit time. Its
 * subtitle field is spelled varSubtitle.
 */
package com.velteto.android.emalltone.model;

import java.util.Date;

public class NewsInformation {
	public int intNewsID;
	public String varNewsType;
	public String varNewsTitle;
	public String varSubtitle;
	public String varBranch;
	public String varContent;
	public String varReleaseMan;
	public Date dtmReleaseDate;
	public Date dtmExpireDate;
	public int intOrderNum;
	public String varEditMan;
	public Date dtmEditTime;
}
