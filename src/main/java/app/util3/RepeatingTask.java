/*
 * Loops on a pool thread until setRunning(false), ticking once per interval on both the worker and
 * the main thread.
 */
package app.util3;

public abstract class RepeatingTask extends ThreadPoolTask {

    private boolean running;
    private long interval;

    public RepeatingTask(long interval) {
        this.interval = interval;
        this.running = true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        while (running) {
            // publishProgress only posts onUiTick to the main thread, so the UI tick may run
            // during or after the worker tick.
            publishProgress();
            onWorkerTick();
            try {
                // Sleeps the interval between ticks; an interrupt just ends the sleep early, and
                // the loop then rechecks running.
                Thread.sleep(interval);
            } catch (InterruptedException ignore) {
                // ignore
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onUiTick();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public abstract void onUiTick();

    public abstract void onWorkerTick();
}
