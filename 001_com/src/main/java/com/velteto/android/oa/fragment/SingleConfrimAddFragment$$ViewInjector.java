/*
 * Binds the view with id numberPicker1 in source to the fragment's numberPicker field, and reset
 * sets that field back to null. findRequiredView is used, so the layout must contain that id.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class SingleConfrimAddFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final SingleConfrimAddFragment target, Object source) {
		View numberPicker1 = finder.findRequiredView(source,
				R.id.numberPicker1, "field 'numberPicker'");
		target.numberPicker = (TextView) numberPicker1;
	}

	public static void reset(SingleConfrimAddFragment target) {
		target.numberPicker = null;
	}
}
