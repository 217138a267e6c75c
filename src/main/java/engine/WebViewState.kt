package engine

/**
 * Moments of a page load that state listeners can wait for.
 */
enum class WebViewState {
    PAGE_STARTED,
    PAGE_FINISHED,
}
