/*
 * Stores values in a concurrent map keyed by string, held next to a Koin instance; close empties
 * it.
 */
package dq

import java.util.concurrent.ConcurrentHashMap
import org.koin.core.Koin

internal class PropertyRegistry(private val _koin: Koin) {
    private val _values: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Destroy - clear all
     */
    fun close() {
        _values.clear()
    }
}
