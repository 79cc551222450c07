/*
 * Returns one fixed string and keeps no state.
 */
package com.velteto.android.oa.util;

public final class SdcardLibHelper {

	public String getCsn() {
		return "3426BF01F16DADD90100";
	}

}
