/*
 * Runs runTask on an AsyncTask background thread and reports the outcome to a listener held only
 * weakly, so a discarded listener is not kept alive and simply gets no callbacks. A TaskException
 * thrown by runTask is stored, and once the task finishes, onPostExecute calls onFail instead of
 * onSuccess.
 */
package com.naver.audioeditor.core;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
abstract class ListenerTask<Progress, Result> extends AsyncTask<Void, Progress, Result> {
    private WeakReference<TaskListener<Progress, Result>> listenerRef;
    private TaskException error;

    public ListenerTask(TaskListener<Progress, Result> listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected final Result doInBackground(Void... voids) {
        try {
            return runTask();
        } catch (TaskException e) {
            // Kept for onPostExecute, which runs later on the main thread; the null returned below
            // is then not delivered to onSuccess.
            error = e;
        }

        return null;
    }

    TaskListener getListener() {
        return listenerRef.get();
    }

    boolean isDone() {
        return isCancelled() || AsyncTask.Status.FINISHED == getStatus();
    }

    @Override
    protected final void onPostExecute(Result result) {
        TaskListener<Progress, Result> listener = listenerRef.get();
        if (null == listener) {
            return;
        }

        if (null == error) {
            listener.onSuccess(result);
        } else {
            listener.onFail(error);
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... progress) {
        TaskListener<Progress, Result> listener = listenerRef.get();
        if (null == listener) {
            return;
        }

        // Only the first item is forwarded, matching publish, which sends exactly one.
        listener.onProgress(progress[0]);
    }

    protected void publish(Progress item) {
        publishProgress(item);
    }

    boolean isListener(@NonNull TaskListener listener) {
        return listenerRef.get() == listener;
    }

    protected abstract Result runTask() throws TaskException;

}
