package engine

/**
 * Chooses the navigations a filtered listener takes over: a navigation it accepts is not loaded.
 */
fun interface AudioAnalyzer {
    fun accept(url: String): Boolean
}
