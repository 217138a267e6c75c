package app.action;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import app.callback.ResponseCallback;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A deferred read (or read-and-write) on a model that gives a result. Nothing runs until it is
 * executed or subscribed to. The result may be null.
 */
public class ResultAction<T> {

    @NonNull
    private final Callable<T> work;

    public ResultAction(@NonNull Callable<T> work) {
        this.work = work;
    }

    /**
     * Runs the work on the calling thread and returns its result; a checked exception is thrown
     * unchecked.
     */
    public T execute() {
        try {
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #execute()}. */
    public T blockingGet() {
        return execute();
    }

    /** Same as {@link #execute()}. */
    public T await() {
        return execute();
    }

    /**
     * The work as a Single that runs it on each subscription. A null result is an error
     * (NullPointerException), as for Single.fromCallable; use {@link #getMaybe()} where null is
     * expected.
     */
    @NonNull
    public Single<T> getSingle() {
        return Single.fromCallable(work);
    }

    /**
     * The work as a Maybe: a null result completes empty.
     */
    @NonNull
    public Maybe<T> getMaybe() {
        return Maybe.fromCallable(work);
    }

    /**
     * Runs the work once on the io scheduler; the result and errors are dropped.
     */
    @NonNull
    public Disposable subscribe() {
        return getMaybe().subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * Runs the work on the io scheduler and hands the result (null included) or the error's
     * message to the callback on the main thread.
     */
    @NonNull
    public Disposable enqueue(@NonNull ResponseCallback<T> callback) {
        return getMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse,
                        error -> callback.onError(String.valueOf(error.getMessage())),
                        () -> callback.onResponse(null));
    }

    /** Same as {@link #enqueue(ResponseCallback)}. */
    @NonNull
    public Disposable execute(@NonNull ResponseCallback<T> callback) {
        return enqueue(callback);
    }

    /** Same as {@link #enqueue(ResponseCallback)}. */
    @NonNull
    public Disposable request(@NonNull ResponseCallback<T> callback) {
        return enqueue(callback);
    }

    /** Same as {@link #enqueue(ResponseCallback)}. */
    @NonNull
    public Disposable subscribe(@NonNull ResponseCallback<T> callback) {
        return enqueue(callback);
    }
}
