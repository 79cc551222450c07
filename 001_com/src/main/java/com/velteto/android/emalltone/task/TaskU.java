/*
 * Works like Task but delivers a UserBean; a subclass must implement doInBackground, and AsyncTask
 * skips onPostExecute, and so the callback, when the task is cancelled.
 */
package com.velteto.android.emalltone.task;

import android.os.AsyncTask;

import com.velteto.android.emalltone.model.UserBean;

public abstract class TaskU extends AsyncTask<Void, Void, UserBean> {

    private TaskUCallback callback;

    public TaskU(TaskUCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(UserBean result) {
        if (callback != null) {
            callback.onTaskUComplete(this, result);
        }
    }

    public interface TaskUCallback {
        void onTaskUComplete(TaskU task, UserBean result);
    }
}
