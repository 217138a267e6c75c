package app.ui

/**
 * 이벤트 */
open class Event2<out T>(private val content: T) {

    /**
     * Set on first read. Null content is indistinguishable from already handled.
     */
    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }
}
