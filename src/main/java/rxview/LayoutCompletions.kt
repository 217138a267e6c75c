package rxview

import android.view.View
import io.reactivex.Observable

/**
 * Emits the view each time a layout pass over it completes. Disposing removes the listener.
 */
fun View.viewOnLayoutComplete(): Observable<View> = Observable.create { emitter ->
    val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> emitter.onNext(view) }
    addOnLayoutChangeListener(listener)
    emitter.setCancellable { removeOnLayoutChangeListener(listener) }
}
