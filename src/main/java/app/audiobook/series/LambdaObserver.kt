/*
 * Wraps a lambda as a LiveData Observer, and two wrappers count as equal when they hold the same
 * function.
 */
package app.audiobook.series

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val function: (T) ->Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean =
        other is LambdaObserver<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
