package rxview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable

/**
 * The view's text as it changes, starting with the text it holds when subscribed. Disposing
 * removes the watcher.
 */
fun TextView.textChanges(): Observable<CharSequence> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            emitter.onNext(s)
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    emitter.onNext(text)
    addTextChangedListener(watcher)
    emitter.setCancellable { removeTextChangedListener(watcher) }
}
