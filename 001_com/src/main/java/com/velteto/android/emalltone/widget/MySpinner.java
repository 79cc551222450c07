/*
 * A Spinner that opens its list only when its adapter has at least one item. Otherwise it shows an
 * explanatory toast and does not open.
 */
package com.velteto.android.emalltone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.velteto.android.emalltone.utils.UIHelper;

public class MySpinner extends Spinner {
	private Context mContext;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public boolean performClick() {
		boolean oldValue;
		SpinnerAdapter adapter = getAdapter();
		if (adapter == null) {
			oldValue = false;
			// A null adapter and an empty one each return false with their own toast, and only a
			// non-empty adapter reaches the normal open.
			UIHelper.ToastMessage(mContext, "请加载密码保护问题");
		} else {
			if (adapter.getCount() == 0) {
				oldValue = false;
				UIHelper.ToastMessage(mContext, "暂无密码保护问题");
			} else {
				oldValue = super.performClick();
			}
		}
		return oldValue;
	}
}
