package com.velteto.android.oa.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.model.UserBean;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.emalltone.widget.WaitDialog;
import com.velteto.android.oa.fragment.CheckPwdDialog;
import com.velteto.android.oa.util.Session;

/**
 * 登录后页面的基类：会话与用户、后台任务、等待框、二级密码验证、输入页跳转、会话超时。
 */
public class SessionActivity extends BaseActivity {
	private WaitDialog waitDialog;

	/** 后台任务回调（即 Task.TaskCallback） */
	public interface TaskCallback extends Task.TaskCallback {
	}

	/** 后台执行 doInBackground，页面未关闭时在主线程 postResult */
	public static abstract class MainTask<T> {
		public abstract T doInBackground();

		public abstract void postResult(T result);
	}

	public <T> void execute(final MainTask<T> task) {
		new AsyncTask<Void, Void, T>() {
			@Override
			protected T doInBackground(Void... params) {
				return task.doInBackground();
			}

			@Override
			protected void onPostExecute(T result) {
				if (!isFinishing()) {
					task.postResult(result);
				}
			}
		}.execute();
	}

	public User getUser_2() {
		return MainApp.getInstance().getUser_2();
	}

	public Session getSession() {
		return MainApp.getSession();
	}

	public void showWaitDialog(String msg) {
		if (waitDialog == null) {
			waitDialog = new WaitDialog(this);
		}
		waitDialog.openShow(msg);
	}

	public void showWaitDialog(int msgRes) {
		showWaitDialog(getString(msgRes));
	}

	public void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.waitClose();
		}
	}

	public boolean isWaitDialogShowing() {
		return waitDialog != null && waitDialog.isShowing();
	}

	public void showAlert(String title, String msg, int drawableRes, boolean isSuccess) {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.OpenAlert(title, msg, drawableRes, isSuccess);
		dialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				dialog.CloseAlert();
				if (isSucess) {
					afterAlertAction();
				}
			}
		});
	}

	/** 成功提示确认之后 */
	protected void afterAlertAction() {
	}

	/** 输入二级密码，正确时调用 onPasswordVerifyed */
	public void showPasswordDialog() {
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
			@Override
			public void OnButtonListener(int type, String password) {
				if (type == 1) {
					if (MainApp.getInstance().isOperatPwdMatched(password)) {
						dialog.CloseDialog();
						onPasswordVerifyed(password);
					} else {
						showToast("二级密码错误");
						dialog.clear();
					}
				} else if (type == 2) {
					dialog.CloseDialog();
				} else if (type == 3) {
					dialog.CloseDialog();
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}

	protected void onPasswordVerifyed(String password) {
	}

	/** 重置二级密码 */
	public void reSetOpPwd() {
		startActivity(new Intent(this, ResetOPwdActivity.class));
	}

	/** 本次登录已验证过二级密码则直接 onPwdChecked，否则先验证 */
	public void doCheckPsw(int type) {
		if (getSession().isPwdChecked()) {
			onPwdChecked();
			return;
		}
		CheckPwdDialog dialog = new CheckPwdDialog(this, this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
			@Override
			public void OnButtonListener(int type, String password) {
				if (type == 3) {
					reSetOpPwd();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (getSession().isPwdChecked() && !isFinishing()) {
					onPwdChecked();
				}
			}
		});
		dialog.show();
	}

	public void onPwdChecked() {
	}

	/** 打开输入页；结果码为 viewId，输入值在 "data" 中 */
	public void redirectTo(Class<?> editor, String current, int viewId, String title) {
		redirectTo(editor, current, viewId, title, 1);
	}

	public void redirectTo(Class<?> editor, String current, int viewId, String title, int length) {
		startActivityForResult(inputIntent(editor, current, viewId, title).putExtra("length", length), 1);
	}

	public void redirectTo(Class<?> editor, String current, int viewId, String title, String hint) {
		startActivityForResult(inputIntent(editor, current, viewId, title).putExtra("hint", hint), 1);
	}

	private Intent inputIntent(Class<?> editor, String current, int viewId, String title) {
		return new Intent(this, editor).putExtra("id", viewId).putExtra("title", title).putExtra("msg", current);
	}

	public String readInputStr(Intent data) {
		return data == null ? "" : data.getStringExtra("data");
	}

	public void startActKillSelf(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

	public void startActWithBundle(Class<?> cls, Bundle bundle) {
		startActivity(new Intent(this, cls).putExtras(bundle));
	}

	/** sysStatus 为 "1" 表示登录已失效 */
	public boolean isSessionTimeout(Result result) {
		return result != null && "1".equals(result.sysStatus);
	}

	public boolean isSessionTimeout(Detail detail) {
		return detail != null && "1".equals(detail.sysStatus);
	}

	public boolean isSessionTimeout(UserBean userBean) {
		return userBean != null && "1".equals(userBean.sysStatus);
	}

	/** 请求失败：登录失效时退出，否则按系统状态提示 */
	public void onResultFailed(Result result) {
		if (isSessionTimeout(result)) {
			onSessionTimeout();
		} else {
			UIHelper.doCheckSystem(this, result);
		}
	}

	public void onSessionTimeout() {
		dismissWaitDialog();
		dismissProgress();
		showToast("登录已失效，请重新登录");
		UIHelper.logout();
	}
}
