/*
 * Checks that the caller is on the main looper; otherwise it gives the observer an empty
 * disposable, then an IllegalStateException naming the current thread, and returns false.
 */
package app.rx

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun assertMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException(String.format("Expected to be called on the main thread but was %s", Thread.currentThread().name)))
        return false
    }
    return true
}
