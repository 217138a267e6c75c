package app.classname

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Keyed by KClass; a race on a miss only writes the same java.name twice.
 */
private val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * Full class name (including package) of this [KClass].
 */
fun KClass<*>.getFullName(): String = fullNameCache[this] ?: saveCache()

// Stores the JVM class name in the cache and returns it
fun KClass<*>.saveCache(): String {
    return java.name.also {
        fullNameCache[this] = it
    }
}
