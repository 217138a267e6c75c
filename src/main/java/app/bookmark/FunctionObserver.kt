package app.bookmark

import androidx.lifecycle.Observer

/**
 * Observer that forwards each value to the given function.
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Two wrappers of the same function compare equal, so they count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
