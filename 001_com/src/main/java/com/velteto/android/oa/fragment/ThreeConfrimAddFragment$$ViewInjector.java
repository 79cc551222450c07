/*
 * Binds the four TextViews of the three-quantity add dialog from source, each by its matching id:
 * numberPicker1, numberPicker2, numberPicker3 and the label need_chage_lable. findRequiredView is
 * used, so the layout must contain all four ids. reset sets the same four fields back to null.
 */
package com.velteto.android.oa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class ThreeConfrimAddFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder,
			final ThreeConfrimAddFragment target, Object source) {
		View numberPicker1 = finder.findRequiredView(source,
				R.id.numberPicker1, "field 'numberPicker1'");
		target.numberPicker1 = (TextView) numberPicker1;
		View need_chage_lable = finder.findRequiredView(source,
				R.id.need_chage_lable, "field 'need_chage_lable'");
		target.need_chage_lable = (TextView) need_chage_lable;

		View numberPicker2 = finder.findRequiredView(source,
				R.id.numberPicker2, "field 'numberPicker2'");
		target.numberPicker2 = (TextView) numberPicker2;

		View numberPicker3 = finder.findRequiredView(source,
				R.id.numberPicker3, "field 'numberPicker3'");
		target.numberPicker3 = (TextView) numberPicker3;
	}

	public static void reset(ThreeConfrimAddFragment target) {
		target.numberPicker1 = null;
		target.need_chage_lable = null;
		target.numberPicker2 = null;
		target.numberPicker3 = null;
	}
}
