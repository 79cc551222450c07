package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Platform;
import com.velteto.android.emalltone.preference.LoginPreference;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.TrippleDes;
import com.velteto.android.oa.util.SdcardLibHelper;
import com.velteto.android.oa.util.Session;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 登录：先取业务服务地址与令牌（UserGetIPKeyService），再登录（UserLoginService），成功后进入首页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String LOG_TYPE = "1";

	private EditText userEdit;
	private EditText pwdEdit;
	private CheckBox rememberBox;
	private LoginPreference preference;

	@Override
	protected int getLayout() {
		return R.layout.act_login;
	}

	@Override
	protected void init() {
		userEdit = (EditText) findViewById(R.id.login_user);
		pwdEdit = (EditText) findViewById(R.id.login_pwd);
		rememberBox = (CheckBox) findViewById(R.id.login_remember);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.login_unlock).setOnClickListener(this);

		preference = new LoginPreference(this);
		userEdit.setText(preference.getUserId());
		rememberBox.setChecked(preference.isRemenberPwd());
		if (preference.isRemenberPwd()) {
			pwdEdit.setText(preference.getPwd());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_btn) {
			login();
		} else if (id == R.id.login_forget) {
			startActivity(new Intent(this, ResetPwdActivity.class));
		} else if (id == R.id.login_unlock) {
			startActivity(new Intent(this, UnlockActivity.class));
		}
	}

	private void login() {
		final String userName = readValue(userEdit);
		final String pwd = readValue(pwdEdit);
		if (userName.length() == 0) {
			showToast("请输入用户名");
			return;
		}
		if (pwd.length() == 0) {
			showToast("请输入密码");
			return;
		}
		showProgress("正在登录...");
		new Task(new Task.TaskCallback() {
			@Override
			public void onTaskComplete(Task task, Result result) {
				if (isFinishing()) {
					return;
				}
				dismissProgress();
				if (result.isSuccess() && !NOP.isEmpty(result.LoginData)) {
					onLogin(result, userName, pwd);
				} else {
					showToast(result.getMessage());
				}
			}
		}) {
			@Override
			protected Result doInBackground(Void... params) {
				Platform platform = Webservice.UserGetIPKeyService(LOG_TYPE, userName, new SdcardLibHelper().getCsn());
				if (platform == null) {
					return Result.DEFAULT_RESULT;
				}
				if (!platform.bSuccess) {
					return new Result(false, platform.strMsg);
				}
				Session session = MainApp.getSession();
				session.set("RequestIP", platform.RequestIP);
				session.set("AuthToken", platform.AuthToken);
				// 密码以用户名为密钥加密后发送
				return Webservice.UserLoginService(LOG_TYPE, userName, TrippleDes.encrypt(userName, pwd), "", "");
			}
		}.execute();
	}

	private void onLogin(Result result, String userName, String pwd) {
		MainApp.getInstance().login(result.LoginData.get(0), result.strCode);
		MainApp.getSession().set("divisor", result.Divisor);
		preference.setRemenberPwd(rememberBox.isChecked());
		preference.setPwd(userName, rememberBox.isChecked() ? pwd : "");
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
