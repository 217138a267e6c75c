package app.action;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A deferred piece of work on a model (a store write, a clear). Nothing runs until it is executed
 * or subscribed to.
 */
public class Action implements Runnable {

    @NonNull
    private final Runnable work;

    public Action(@NonNull Runnable work) {
        this.work = work;
    }

    /**
     * Runs the work on the calling thread.
     */
    public void execute() {
        work.run();
    }

    /** Same as {@link #execute()}. */
    @Override
    public void run() {
        execute();
    }

    /** Same as {@link #execute()}. */
    public void await() {
        execute();
    }

    /** Same as {@link #execute()}. */
    public void blockingAwait() {
        execute();
    }

    /**
     * The work as a Completable that runs it on each subscription.
     */
    @NonNull
    public Completable getCompletable() {
        return Completable.fromAction(work::run);
    }

    /**
     * Runs the work once on the io scheduler; errors are dropped.
     */
    @NonNull
    public Disposable subscribe() {
        return getCompletable().subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }
}
