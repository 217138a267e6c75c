package app.tracking

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus: [track] posts an event to every listener that [enqueue] registered; the
 * listener's `@Subscribe` methods receive it.
 */
object Tracker {

    /** Kotlin callers written as Java ones reach the object through this. */
    val INSTANCE: Tracker
        get() = this

    private val bus: EventBus
        get() = EventBus.getDefault()

    fun track(event: Any) {
        bus.post(event)
    }

    fun post(event: Any) = track(event)

    fun flush(event: Any) = track(event)

    /** A listener that is already registered stays registered once. */
    fun enqueue(eventListener: Any) {
        if (!bus.isRegistered(eventListener)) {
            bus.register(eventListener)
        }
    }

    fun register(eventListener: Any) = enqueue(eventListener)

    fun dequeue(eventListener: Any) {
        bus.unregister(eventListener)
    }

    fun unregister(eventListener: Any) = dequeue(eventListener)
}
