/*
 * Runs a callback at a fixed interval through at most one RepeatingTask at a time. onWorkerTick is
 * called on a pool thread and onUiTick on the main thread.
 */
package app.util3;

import android.annotation.SuppressLint;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

public class PeriodicTaskScheduler {

    private RepeatingTask task;

    @SuppressLint("StaticFieldLeak")
    public void schedule(long intervalMillis, final ScheduleCallback callback) {
        if (callback == null) throw new IllegalArgumentException("callback == null");
        // Stops any earlier task first, so rescheduling replaces the running loop rather than
        // adding a second one.
        cancel();
        task = new RepeatingTask(intervalMillis) {
            @Override
            public void onUiTick() {
                callback.onUiTick();
            }

            @Override
            public void onWorkerTick() {
                callback.onWorkerTick();
            }
        };
        task.execute();
    }

    public void cancel() {
        if (task != null) {
            // Clearing the flag ends the loop; cancel(true) interrupts a sleeping thread,
            // RepeatingTask swallows the interruption, and the loop sees the flag is false.
            task.setRunning(false);
            task.cancel(true);
            task = null;
        }
    }

    public interface ScheduleCallback {

        @UiThread
        void onUiTick();

        @WorkerThread
        void onWorkerTick();
    }
}
