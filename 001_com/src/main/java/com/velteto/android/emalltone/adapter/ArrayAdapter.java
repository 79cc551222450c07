package com.velteto.android.emalltone.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器基类，与 android.widget.ArrayAdapter 相同。
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource) {
		super(context, resource);
	}

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	public ArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}
}
