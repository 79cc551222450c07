package com.velteto.android.emalltone.form;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

/**
 * 表单校验监听：校验失败时在输入框上提示（非输入框则 Toast），成功由调用者处理。
 */
public abstract class SimpleValidatorListener implements Validator.ValidationListener {

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(failedView.getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
