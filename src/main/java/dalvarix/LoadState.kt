package dalvarix

sealed class LoadState {
    object Loading : LoadState()
    /**
     * The cause is optional, so observers must handle a null e.
     */
    data class FAILED(val e: Throwable? = null) : LoadState()
}
