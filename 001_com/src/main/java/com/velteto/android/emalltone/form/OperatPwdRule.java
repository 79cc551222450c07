/*
 * Saripaar rule for an EditText. It passes only when MainApp.isOperatPwdMatched accepts the
 * entered text, and otherwise reports the message given to super.
 */
package com.velteto.android.emalltone.form;

import android.widget.EditText;

import com.mobsandgeeks.saripaar.Rule;
import com.velteto.android.emalltone.MainApp;

/**
 * 用户密码输入校验
 */

public class OperatPwdRule extends Rule<EditText> {

    public OperatPwdRule() {
        super("二级密码错误");
    }

    @Override
    public boolean isValid(EditText editText) {
        return MainApp.getInstance().isOperatPwdMatched(editText.getText().toString());
    }
}
