package rx.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's Rx schedulers: the main thread (under each name its callers use, io() among them: its
 * one caller touches views after it) and background work.
 */
public final class MainThreadScheduler {

    public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();

    private MainThreadScheduler() {
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainScheduler() {
        return getMainScheduler();
    }

    public static Scheduler mainThread() {
        return getMainScheduler();
    }

    public static Scheduler get() {
        return getMainScheduler();
    }

    public static Scheduler scheduler() {
        return getMainScheduler();
    }

    public static Scheduler io() {
        return getMainScheduler();
    }

    /** Work off the main thread that may block (database, files). */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
