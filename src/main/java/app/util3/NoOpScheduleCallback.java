/*
 * A ScheduleCallback whose two ticks do nothing, passing schedule's non-null check.
 */
package app.util3;

public class NoOpScheduleCallback implements PeriodicTaskScheduler.ScheduleCallback {

    @Override
    public void onUiTick() {
        // no-op
    }

    @Override
    public void onWorkerTick() {
        // no-op
    }
}
