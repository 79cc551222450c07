/*
 * Abstract base adapter that shows a list in the app's spinner item layout, with Android's
 * standard spinner dropdown layout for the open list.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;

import com.velteto.android.emalltone.R;

import java.util.List;

public abstract class TwoAdapter<T> extends ArrayAdapter<T> {

	public TwoAdapter(Context context, List<T> list) {
		super(context, R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

}
