/*
 * Binds the three password fields of ChangePasswordTempleteActivity to their views by id and
 * routes clicks on the confirm button to onConfirm, while reset clears those field references.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class ChangePasswordTempleteActivity$$ViewInjector {

	public static void inject(ButterKnife.Finder finder, final ChangePasswordTempleteActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.activity_change_password_oldp, "field 'oldPwd'");
		target.oldPwd = (EditText) view;
		view = finder.findRequiredView(source, R.id.activity_change_password_newp, "field 'newPwd'");
		target.newPwd = (EditText) view;
		view = finder.findRequiredView(source, R.id.activity_change_password_confirmp, "field 'confirmPwd'");
		target.confirmPwd = (EditText) view;
		// The confirm button is looked up only to attach the listener and is not kept in a field,
		// so reset has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.change_password_confirm, "method 'onConfirm'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(
				android.view.View p0) {
				target.onConfirm();
				}
			});
	}

	public static void reset(ChangePasswordTempleteActivity target) {
		target.oldPwd = null;
		target.newPwd = null;
		target.confirmPwd = null;
	}
}
