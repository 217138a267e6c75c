/*
 * Sets the fixed order every migration follows. migrate creates and prepares a fresh step, reports
 * DATA_NOT_EXIST if it is empty, and otherwise calls execute with a callback. That callback runs
 * cleanup, step release, the flag update and the SUCCESS report, then notifies the listener. A
 * Throwable thrown while execute runs is reported as ERROR with no cleanup or flag change, so the
 * flags still request the migration.
 */
package app.callback2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.monitor.NeloLogger;
import playback.log.Logger2;

public abstract class MigrationTask<P extends MigrationStep> {

    enum MigrationStatus {
        SUCCESS, DATA_NOT_EXIST, ERROR
    }

    /**
     * Replaced on every migrate call. It is null until the first call.
     */
    private P step;

    protected abstract void cleanup();

    protected abstract P createStep();

    protected abstract void updateSyncFlags();

    protected abstract void execute(@NonNull Callback callback);

    protected abstract void describeResult(MigrationStatus status, @Nullable Throwable error);

    private void prepareStep() {
        step = createStep();
        String simpleName = step.getClass().getSimpleName();

        Logger2.tag("Migration").debug(simpleName + " prepareStart");
        step.prepare();
        Logger2.tag("Migration").debug(simpleName + " prepareDone");
    }

    public void migrate(OnFinishedListener listener) {
        prepareStep();
        // On DATA_NOT_EXIST the flags are not changed and the listener is not called.
        if (step.hasNothingToMigrate()) {
            describeResult(MigrationStatus.DATA_NOT_EXIST, null);
            return;
        }

        try {
            execute(() -> finishMigration(listener));
        } catch (Throwable error) {
            describeResult(MigrationStatus.ERROR, error);
        }
    }

    private void finishMigration(OnFinishedListener listener) {
        // Cleanup and release run before updateSyncFlags, so the flags change only after the data
        // has been handled.
        cleanup();
        step.release();
        updateSyncFlags();

        describeResult(MigrationStatus.SUCCESS, null);
        if (listener != null) {
            listener.onFinished();
        }
    }

    P getStep() {
        return step;
    }

    void logResult(MigrationStatus status, String message) {
        Logger2.tag("Migration").debug(message);

        // Only ERROR uses the error log type; SUCCESS and DATA_NOT_EXIST are both logged as info.
        String type = status == MigrationStatus.ERROR ?
                "NELO_MIGRATION_ERROR" : "NELO_MIGRATION_INFO";
        NeloLogger.INSTANCE.logDebug(type, message);
    }

    interface Callback {
        void onComplete();
    }
}
