/*
 * Hands the given context and string list to TwoAdapter unchanged.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;

import java.util.List;

public class SexyAdapter extends TwoAdapter<String> {

	public SexyAdapter(Context context, List<String> sexy) {
		super(context, sexy);
	}
}
