/*
 * Works like Task but the result is a String; passing the task itself lets one callback serve
 * several TaskS instances and tell them apart.
 */
package com.velteto.android.emalltone.task;

import android.os.AsyncTask;

public abstract class TaskS extends AsyncTask<Void, Void, String> {

    private TaskSCallback callback;

    public TaskS(TaskSCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onTaskSComplete(this, result);
        }
    }

    public interface TaskSCallback {
        void onTaskSComplete(TaskS task, String result);
    }
}
