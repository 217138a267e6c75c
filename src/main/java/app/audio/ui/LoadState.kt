/*
 * Stages of a content load, including partial, empty and network-failure outcomes.
 */
package app.audio.ui

enum class LoadState {
    IDLE,
    LOADING,
    LOAD_PARTIAL,
    COMPLETED,
    EMPTY_CONTENT,
    NETWORK_ERROR
}
