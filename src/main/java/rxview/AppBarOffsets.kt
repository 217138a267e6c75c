package rxview

import com.google.android.material.appbar.AppBarLayout
import io.reactivex.Observable

/**
 * Emits the app bar's vertical offset on every change, from 0 when expanded down to minus the
 * total scroll range when collapsed. Disposing removes the listener.
 */
fun AppBarLayout.offsetChange(): Observable<Int> = Observable.create { emitter ->
    val listener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> emitter.onNext(verticalOffset) }
    addOnOffsetChangedListener(listener)
    emitter.setCancellable { removeOnOffsetChangedListener(listener) }
}
