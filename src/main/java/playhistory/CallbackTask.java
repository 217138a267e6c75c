/*
 * Runs a TaskCallback through AsyncTask: runInBackground on a worker thread, then onComplete on
 * the main thread; a null callback makes both steps do nothing.
 */
package playhistory;

import android.os.AsyncTask;

public class CallbackTask extends AsyncTask<Object, Object, Object> {
  private final TaskCallback callback;

  public CallbackTask(TaskCallback task) {
    this.callback = task;
  }

  @Override
  protected Object doInBackground(Object... therapies) {
    if (this.callback != null) {
      this.callback.runInBackground();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Object result) {
    if (this.callback != null) {
      this.callback.onComplete();
    }

  }
}
