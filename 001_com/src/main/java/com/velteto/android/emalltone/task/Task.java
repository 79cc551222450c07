/*
 * Base for background jobs that produce a Result: a subclass implements doInBackground, and
 * onPostExecute then passes the result with the task itself to the callback given at construction,
 * if it is not null.
 */
package com.velteto.android.emalltone.task;

import android.os.AsyncTask;

public abstract class Task extends AsyncTask<Void, Void, Result> {

    private TaskCallback callback;

    public Task(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callback != null) {
            callback.onTaskComplete(this, result);
        }
    }

    public interface TaskCallback {
        void onTaskComplete(Task task, Result result);
    }
}
