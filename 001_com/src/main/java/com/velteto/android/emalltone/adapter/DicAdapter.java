/*
 * Adapter for DicBean lists that adds nothing beyond a constructor; all layout and binding come
 * from TwoAdapter.
 */
package com.velteto.android.emalltone.adapter;

import android.content.Context;

import com.velteto.android.emalltone.model.DicBean;

import java.util.List;

/**
 * 通用
 *
 *
 *
 */
public class DicAdapter extends TwoAdapter<DicBean> {

	public DicAdapter(Context context,
			List<DicBean> list) {
		super(context, list);
	}
}
