package com.velteto.android.oa.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.oa.util.Session;

/**
 * 页面的 presenter：一个加在页面上的 Fragment，view 为所在页面；页面创建完成后调用 onViewReady。
 */
public class BasePresenter<V> extends Fragment {
	protected V view;

	/** 后台任务回调（即 Task.TaskCallback） */
	public interface TaskCallback extends Task.TaskCallback {
	}

	/** 后台执行 doInBackground，presenter 仍在页面上时在主线程 postResult */
	public static abstract class PresenterTask<T> {
		public abstract T doInBackground();

		public abstract void postResult(T result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		view = (V) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onViewReady();
	}

	protected void onViewReady() {
	}

	public <T> void execute(final PresenterTask<T> task) {
		new AsyncTask<Void, Void, T>() {
			@Override
			protected T doInBackground(Void... params) {
				return task.doInBackground();
			}

			@Override
			protected void onPostExecute(T result) {
				if (isAdded()) {
					task.postResult(result);
				}
			}
		}.execute();
	}

	public User getUser() {
		return MainApp.getInstance().getUser_2();
	}

	public Session getSession() {
		return MainApp.getSession();
	}
}
