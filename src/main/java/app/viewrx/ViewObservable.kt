package app.viewrx

import android.view.View
import androidx.core.view.ViewCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** A view's layouts as Rx sources, observed on the main thread. */
object ViewObservable {

    /**
     * Emits the view once it is laid out (at once when it already is) and again after each later
     * layout; the listener goes when the subscription does.
     */
    fun layouts(view: View): Observable<View> = Observable.create<View> { emitter ->
        val listener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> emitter.onNext(v) }
        view.addOnLayoutChangeListener(listener)
        emitter.setCancellable { view.removeOnLayoutChangeListener(listener) }
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            emitter.onNext(view)
        }
    }.subscribeOn(AndroidSchedulers.mainThread())

    /** Completes once the view is laid out. */
    fun onLayout(view: View): Completable = layouts(view).firstElement().ignoreElement()

    fun of(view: View): Completable = onLayout(view)
}
