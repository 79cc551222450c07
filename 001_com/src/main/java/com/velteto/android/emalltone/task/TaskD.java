/*
 * Works like Task but delivers a Detail; with a null callback the result is simply dropped.
 */
package com.velteto.android.emalltone.task;

import android.os.AsyncTask;

public abstract class TaskD extends AsyncTask<Void, Void, Detail> {

	private TaskDCallback callback;

	public TaskD(TaskDCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Detail result) {
		if (callback != null) {
			callback.onTaskDComplete(this, result);
		}
	}

	public interface TaskDCallback {
		void onTaskDComplete(TaskD task, Detail result);
	}
}
