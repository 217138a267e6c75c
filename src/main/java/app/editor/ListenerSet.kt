/*
 * Copy-on-write set passing each ViewEvent to every TouchListener; additions or removals during
 * dispatch affect only later events.
 */
package app.editor

import android.view.View
import java.util.concurrent.CopyOnWriteArraySet

class ListenerSet: CopyOnWriteArraySet<TouchListener>() {

    fun onClick(view: View, type: Int, extra: Any? = null) {
        val event = ViewEvent(view, type, extra)
        notifyEvent(event)
    }

    fun notifyEvent(event: ViewEvent) {
        forEach { it.onEvent(event) }
    }
}
