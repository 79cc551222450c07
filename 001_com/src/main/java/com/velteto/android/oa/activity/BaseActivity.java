package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velteto.android.oa.fragment.ProgressFragment;
import com.velteto.android.oa.presenter.BasePresenter;

/**
 * 页面基类：onCreate 中 setContentView(getLayout())（为 0 时由子类自行设置）并调用 init()；
 * 提示、进度框与 presenter。
 */
public class BaseActivity extends AppCompatActivity {
	private static final String TAG_PROGRESS = "progress";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = getLayout();
		if (layout != 0) {
			setContentView(layout);
			init();
		}
	}

	protected int getLayout() {
		return 0;
	}

	protected void init() {
	}

	/** 取得（或创建并加入）presenter；onViewReady 在页面创建完成后调用 */
	@SuppressWarnings("unchecked")
	public <P extends BasePresenter> P initPresenter(Class<P> cls) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag(cls.getName());
		if (f == null) {
			try {
				f = cls.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			fm.beginTransaction().add(f, cls.getName()).commit();
		}
		return (P) f;
	}

	public String readValue(TextView text) {
		return text.getText().toString().trim();
	}

	public void hide(View view) {
		view.setVisibility(View.GONE);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void show3SecondToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showSingleAlert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public void showProgress(String msg) {
		ProgressFragment f = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
		if (f != null) {
			f.setMessage(msg);
			return;
		}
		ProgressFragment.newInstance(msg).show(getSupportFragmentManager(), TAG_PROGRESS);
	}

	public void showProgress(int msgRes) {
		showProgress(getString(msgRes));
	}

	public void setProgressMessage(String msg) {
		ProgressFragment f = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
		if (f != null) {
			f.setMessage(msg);
		}
	}

	public void dismissProgress() {
		ProgressFragment f = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
		if (f != null) {
			f.dismissAllowingStateLoss();
		}
	}
}
