package app.state

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value that the editor's views share and watch. Each subscriber gets the current value at once
 * and then every later one; with [distinct], setting an equal value notifies no one.
 */
class State<T> private constructor(initial: T, private val distinct: Boolean) {

    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    var value: T = initial
        set(newValue) {
            if (distinct && field == newValue) return
            field = newValue
            listeners.forEach { it(newValue) }
        }

    fun value(): T = value

    fun subscribe(listener: (T) -> Unit) {
        listeners.add(listener)
        listener(value)
    }

    fun unsubscribe(listener: (T) -> Unit) {
        listeners.remove(listener)
    }

    /** Calls [listener] with both values whenever either state changes. */
    fun <R> combine(other: State<R>, listener: (Pair<T, R>) -> Unit) = combine(this, other, listener)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(initial: T, distinct: Boolean = true): State<T> = State(initial, distinct)
    }
}

fun <A, B> combine(first: State<A>, second: State<B>, listener: (Pair<A, B>) -> Unit) {
    first.subscribe { listener(it to second.value) }
    // The first subscription already delivered the current pair.
    var initial = true
    second.subscribe {
        if (initial) initial = false else listener(first.value to it)
    }
}
