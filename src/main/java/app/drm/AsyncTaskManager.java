/*
 * Keeps started AsyncTasks in a map by string key so they can be cancelled later. Each task is
 * started on the constructor's executor and registered under one lock; finished tasks leave the
 * map only when removeFinishedTasks is called.
 */
package app.drm;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class AsyncTaskManager<Params> {
  /**
   * Static, so every manager instance shares this one lock even though each keeps its own map.
   */
  private static final Object LOCK = new Object();

  private Executor executor;
  private HashMap<String, AsyncTask> tasks;

  public AsyncTaskManager(@NonNull Executor executor) {
    this.executor = executor;
    this.tasks = new HashMap<>();
  }

  /**
   * The entry is removed before cancelling, so a second cancel for the same key returns false.
   */
  public boolean cancelTask(String key, boolean interrupt) {
    synchronized (LOCK) {
      AsyncTask task = tasks.remove(key);
      if (task == null) {
        return false;
      }

      task.cancel(interrupt);
    }
    return true;
  }

  public void removeFinishedTasks() {
    synchronized (LOCK) {
      Collection<AsyncTask> values = tasks.values();

      Iterator<AsyncTask> it = values.iterator();
      while (it.hasNext()) {
        AsyncTask task = it.next();
        if (task.getStatus() == AsyncTask.Status.FINISHED) {
          it.remove();
        }
      }
    }
  }

  /**
   * A null or empty key is rejected. Reusing a key that is still mapped replaces the older task,
   * which can then no longer be cancelled here.
   */
  public void executeTask(@NonNull String key, @NonNull AsyncTask task, @Nullable Params... params) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("invalid args");
    }
    synchronized (LOCK) {
      task.executeOnExecutor(executor, params);
      tasks.put(key, task);
    }
  }

}
