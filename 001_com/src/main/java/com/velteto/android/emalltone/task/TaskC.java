/*
 * Works like Task but delivers a Carrier: onPostExecute, run by AsyncTask on the main thread,
 * passes the result and this task to the callback if set.
 */
package com.velteto.android.emalltone.task;

import android.os.AsyncTask;

public abstract class TaskC extends AsyncTask<Void, Void, Carrier> {

	private TaskCCallback callback;

	public TaskC(TaskCCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPostExecute(Carrier result) {
		if (callback != null) {
			callback.onTaskCComplete(this, result);
		}
	}

	public interface TaskCCallback {
		void onTaskCComplete(TaskC task, Carrier result);
	}
}
