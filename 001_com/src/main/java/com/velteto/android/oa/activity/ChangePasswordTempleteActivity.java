/*
 * Base screen for changing a password: it binds the old, new and confirm inputs and checks them
 * with saripaar annotations when confirm is clicked, leaving onValidationSucceeded to subclasses.
 * A failure is shown on the offending field or in an alert dialog. While the new password is
 * typed, a nested TextWatcher sets up to three strength images from the trimmed length.
 */
package com.velteto.android.oa.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;

public abstract class ChangePasswordTempleteActivity extends SessionActivity
		implements Validator.ValidationListener {

	@InjectView(R.id.activity_change_password_oldp)
	@Required(order = 1, message = "请输入旧密码")
	EditText oldPwd;

	@InjectView(R.id.activity_change_password_newp)
	@Password(order = 2, message = "请输入新密码")
	EditText newPwd;

	@InjectView(R.id.activity_change_password_confirmp)
	@ConfirmPassword(order = 3, message = "两次输入密码不符")
	EditText confirmPwd;

    Validator validator;

	SecureLevelHelper secureLevelHeper;

	/**
	 * Binding must run before SecureLevelHelper is built, because the helper attaches itself to
	 * newPwd, which would otherwise still be null.
	 */
	@Override
	protected void init() {
		ButterKnife.inject(this);
		validator = new Validator(this);
		validator.setValidationListener(this);
        doCheckPsw(0);
		secureLevelHeper = new SecureLevelHelper(this, newPwd);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_change_password;
	}

	/**
	 * Runs the rules in their order values 1 to 3, reporting a failing rule to onValidationFailed
	 * and full success to the subclass's onValidationSucceeded.
	 */
	@OnClick(R.id.change_password_confirm)
	void onConfirm() {
		validator.validate();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String msg = failedRule.getFailureMessage();
		// Text fields take focus and show the rule's message inline, while any other view falls
		// back to a dialog.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((TextView) failedView).setError(msg);
		} else {
			showAlertDialog(getString(R.string.change_password), msg,
					R.drawable.icon_alert_cry, false);
		}
	}

	/**
	 * isSuccess is passed through to OpenAlert, and the listener closes the dialog on either
	 * outcome.
	 */
	protected void showAlertDialog(String title, String msg, int drawId,
			final boolean isSuccess) {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.OpenAlert(title, msg, drawId, isSuccess);
		dialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {

			@Override
			public void onEnsureListener(boolean isSucess) {
				if (isSucess) {
					dialog.CloseAlert();
				} else {
					dialog.CloseAlert();
				}
			}
		});
	}


	/**
	 * Maps the new password's length to the three level images by changing the level of each
	 * image's drawable.
	 */
	private static class SecureLevelHelper implements TextWatcher {
		Activity activity;
		private ImageView level_one;
		private ImageView level_two;
		private ImageView level_three;

		SecureLevelHelper(Activity activity, EditText target) {
			this.activity = activity;
			level_one = (ImageView) activity.findViewById(R.id.change_password_soft_one);
			level_two = (ImageView) activity.findViewById(R.id.change_password_soft_two);
			level_three = (ImageView) activity.findViewById(R.id.change_password_soft_three);
			target.addTextChangedListener(this);
		}

		void setLevel(ImageView view, int level) {
			view.getDrawable().setLevel(level);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The character check uses the untrimmed text, and when it reports a match only a
			// toast is shown, so the images keep their previous levels.
			if(StringUtils.isContantIlCha(s.toString())){
				UIHelper.ToastMessage(activity, activity.getString(R.string.contain_wrong_chars));
			}else{
				// Example: "  abcdefghijkl " trims to 12 characters, giving level 2, so the first
				// two images get level 2 and the third gets 0, while fewer than 8 characters sets
				// all three to 0.
				String str = s.toString().trim();
				int length = str.length();
				int level = 0;
				if (length < 8) {
					level = 0;
				} else if (length >= 8 && length <= 10) {
					level = 1;
				} else if (length >= 11 && length <= 15) {
					level = 2;
				} else if (length >= 16) {
					level = 3;
				}
				switch (level) {
				case 0:
					setLevel(level_one, 0);
					setLevel(level_two, 0);
					setLevel(level_three, 0);
					break;
				case 1:
					setLevel(level_one, 1);
					setLevel(level_two, 0);
					setLevel(level_three, 0);
					break;
				case 2:
					setLevel(level_one, 2);
					setLevel(level_two, 2);
					setLevel(level_three, 0);
					break;
				case 3:
					setLevel(level_one, 3);
					setLevel(level_two, 3);
					setLevel(level_three, 3);
					break;
				}
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
