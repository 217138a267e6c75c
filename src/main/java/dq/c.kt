package dq

import java.util.concurrent.ConcurrentHashMap
import app.modules.a_2

/**
 * ConcurrentHashMap lets clear run while other threads use the map; it rejects null keys and
 * values.
 */
internal class c(private val _koin: a_2) {
    private val a: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Destroy - clear all
     */
    fun a() {
        a.clear()
    }
}
