package network

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs an API call on the io scheduler and hands its result to [observer] on the main thread;
 * returns the observer (an API observer is its own Disposable).
 */
fun <T, O : SingleObserver<in T>> Single<T>.subscribeApi(observer: O): O =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(observer)
