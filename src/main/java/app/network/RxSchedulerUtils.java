/*
 * Static helpers that apply one fixed threading and timeout arrangement to Completable, Observable
 * and Single sources and subscribe the Api observers to them. Upstream work is subscribed on the
 * io scheduler, results are observed on the main thread, and a 30000 ms (30 second) timeout is
 * added on the main-thread scheduler. The subscribeWith overloads forward to
 * subscribeWithDefaults, which forward to applyDefaults, which forward to applyTimeout, so every
 * path ends up with the same arrangement.
 */
package app.network;

import androidx.annotation.CheckResult;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxSchedulerUtils {

    @Deprecated
    @CheckResult
    public static Completable applyDefaults(Completable sourceCompletable) {
        // The main thread serves both as the observeOn target and as the timeout's scheduler; the
        // io scheduler is fixed inside the Completable variant instead of being a parameter.
        return applyTimeout(sourceCompletable, AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static Completable applyTimeout(
            Completable sourceCompletable,
            Scheduler mainThreadScheduler) {
        // subscribeOn puts upstream work on io wherever it sits in the chain. observeOn moves
        // callbacks to the given scheduler. The timeout here is scheduled on mainThreadScheduler,
        // so a timeout error reaches the observer on the main thread.
        return sourceCompletable
                .observeOn(mainThreadScheduler)
                .subscribeOn(Schedulers.io())
                .timeout(30000, TimeUnit.MILLISECONDS, mainThreadScheduler);
    }

    @Deprecated
    public static <T> Observable<T> applyDefaults(Observable<T> sourceObservable) {
        return applyTimeout(sourceObservable, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static <T> Observable<T> applyTimeout(
            Observable<T> sourceObservable,
            Scheduler ioScheduler,
            Scheduler mainThreadScheduler) {
        // Both schedulers are parameters, so a caller can substitute either one. For an Observable
        // the 30-second timeout is measured from subscription to the first item and then between
        // consecutive items, not over the whole stream.
        return sourceObservable
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
                .timeout(30000, TimeUnit.MILLISECONDS, mainThreadScheduler);
    }

    @Deprecated
    public static <T> Single<T> applyDefaults(Single<T> sourceSingle) {
        return applyTimeout(sourceSingle, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static <T> Single<T> applyTimeout(
            Single<T> sourceSingle,
            Scheduler ioScheduler,
            Scheduler mainThreadScheduler) {
        // For a Single the 30 seconds span the whole call, from subscription to its one success or
        // error; on expiry a TimeoutException reaches onError, which the Api observers convert
        // with ApiErrorUtils.handleError.
        return sourceSingle
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
                .timeout(30000, TimeUnit.MILLISECONDS, mainThreadScheduler);
    }

    @Deprecated
    @CheckResult
    public static Disposable subscribeWithDefaults(Completable sourceCompletable) {
        // No error consumer is supplied, so an error, including a timeout, is passed to
        // RxJavaPlugins.onError rather than to any caller callback.
        return applyDefaults(sourceCompletable).subscribe();
    }

    @Deprecated
    @CheckResult
    public static Disposable subscribeWithDefaults(Completable sourceCompletable, ApiDisposableCompletableObserver observer) {
        // subscribeWith returns the given observer itself as the Disposable, so disposing the
        // result cancels that observer's subscription.
        return applyDefaults(sourceCompletable).subscribeWith(observer);
    }

    @Deprecated
    @CheckResult
    public static <T> Disposable subscribeWithDefaults(Observable<T> sourceObservable, ApiDisposableObserver<T> observer) {
        return applyDefaults(sourceObservable).subscribeWith(observer);
    }

    @Deprecated
    @CheckResult
    public static <T> Disposable subscribeWithDefaults(Single<T> sourceSingle, ApiDisposableSingleObserver<T> observer) {
        return applyDefaults(sourceSingle).subscribeWith(observer);
    }

    /** subscribeWithDefaults under the name some callers use. */
    @CheckResult
    public static Disposable subscribeWith(Completable sourceCompletable, ApiDisposableCompletableObserver observer) {
        // Gets the same io subscription, main-thread delivery and 30-second timeout as
        // subscribeWithDefaults.
        return subscribeWithDefaults(sourceCompletable, observer);
    }

    @CheckResult
    public static <T> Disposable subscribeWith(Observable<T> sourceObservable, ApiDisposableObserver<T> observer) {
        return subscribeWithDefaults(sourceObservable, observer);
    }

    @CheckResult
    public static <T> Disposable subscribeWith(Single<T> sourceSingle, ApiDisposableSingleObserver<T> observer) {
        return subscribeWithDefaults(sourceSingle, observer);
    }
}
