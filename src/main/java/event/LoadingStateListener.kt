package event

/**
 * Hears a web view start and finish loading pages.
 */
fun interface LoadingStateListener {
    fun onLoadingStateChanged(isLoading: Boolean)
}
