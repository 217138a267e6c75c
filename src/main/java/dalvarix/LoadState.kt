package dalvarix

/**
 * Load status of a data source: loading, idle, or failed with an optional cause.
 */
sealed class LoadState {
    object Loading : LoadState()
    object Idle : LoadState()
    data class Failed(val e: Throwable? = null) : LoadState()
}
