package event

/**
 * Hears a web view event for a page address.
 */
fun interface WebEventListener {
    fun onEvent(url: String)
}
