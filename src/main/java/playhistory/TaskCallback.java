/*
 * Subclasses supply runInBackground; onComplete is optional and empty by default.
 */
package playhistory;

public abstract class TaskCallback {
  public TaskCallback() {
  }

  public abstract void runInBackground();

  protected void onComplete() {
  }
}
