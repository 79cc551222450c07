package com.velteto.android.oa.util;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * 下拉框取值：前 start 项为提示项（如“请选择”），选中提示项时读作空。
 */
public final class SpinnerHelper {

	public static String readValue(Spinner spinner, int start) {
		int position = spinner.getSelectedItemPosition();
		if (position < start || spinner.getSelectedItem() == null) {
			return "";
		}
		return spinner.getSelectedItem().toString();
	}

	public static void reset(Spinner spinner) {
		spinner.setSelection(0);
	}

	/** 选中与 value 相同的项；没有时不变 */
	public static void setValue(Spinner spinner, String value) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; adapter != null && value != null && i < adapter.getCount(); i++) {
			if (value.equals(String.valueOf(adapter.getItem(i)))) {
				spinner.setSelection(i);
				return;
			}
		}
	}
}
