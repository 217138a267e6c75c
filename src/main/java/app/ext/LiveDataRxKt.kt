/*
 * Converts an Observable to LiveData through a Flowable, and LiveData back to an Observable
 * through a publisher bound to a lifecycle owner.
 */
package app.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.toPublisher
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

/**
 * The default MISSING strategy adds no buffering or dropping.
 */
fun <T : Any> Observable<T>.toLiveData(): LiveData<T> = toLiveData(BackpressureStrategy.MISSING)

fun <T : Any> Observable<T>.toLiveData(backPressureStrategy: BackpressureStrategy): LiveData<T>
        = toFlowable(backPressureStrategy).toLiveData()

fun <T : Any> LiveData<T>.toFlowable2(owner: LifecycleOwner): Observable<T> = Observable.fromPublisher(toPublisher(owner))
