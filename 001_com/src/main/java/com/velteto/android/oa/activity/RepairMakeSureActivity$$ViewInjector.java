/*
 * Binds RepairMakeSureActivity's star widget and two text views from the source by id, and routes
 * clicks on the commit view to target.commit; reset clears the three fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.StarView;

public class RepairMakeSureActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final RepairMakeSureActivity target, Object source) {
		View view;
		// findRequiredView fails with an error naming the field when the id is absent from the
		// source.
		view = finder.findRequiredView(source, R.id.starView, "field 'starView'");
		target.starView = (StarView) view;
		view = finder.findRequiredView(source, R.id.edit_mark, "field 'edit_mark'");
		target.edit_mark = (TextView) view;
		view = finder.findRequiredView(source, R.id.edit_mark_num, "field 'edit_mark_num'");
		target.edit_mark_num = (TextView) view;
		// The commit view is used only for its listener and is not stored, so reset has nothing to
		// clear for it.
		view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(
					View p0) {
				target.commit();
			}
		})
		;
	}

	public static void reset(RepairMakeSureActivity target) {
		target.starView = null;
		target.edit_mark = null;
		target.edit_mark_num = null;
	}
}
