/*
 * Load states for tab screens. They can be converted from the audio UI's LoadState by matching
 * constant names, or from ErrorType by a fixed mapping.
 */
package app.tab

import app.error.ErrorType
import app.audio.ui.LoadState as PageState
import java.util.EnumSet

enum class LoadState {
    IDLE,
    LOADING,
    LOAD_PARTIAL,
    COMPLETED,
    EMPTY_CONTENT,
    NETWORK_ERROR,
    UNAUTHORIZED;

    companion object {
        fun fromPageState(state: PageState): LoadState {
            // If the page state's name has no match among these constants, this throws
            // NoSuchElementException.
            return LoadState.values().first { it.name == state.name }
        }

        fun fromErrorType(type: ErrorType): LoadState {
            return when (type) {
                ErrorType.NONE -> IDLE
                // A general error is shown as empty content.
                ErrorType.GENERAL -> EMPTY_CONTENT
                ErrorType.NETWORK -> NETWORK_ERROR
                ErrorType.UNAUTHORIZED -> UNAUTHORIZED
            }
        }
    }
    /**
     * True only for EMPTY_CONTENT, NETWORK_ERROR and UNAUTHORIZED, so ErrorType.GENERAL also
     * counts as an error.
     */
    val isError: Boolean
        get() = EnumSet.of(EMPTY_CONTENT, NETWORK_ERROR, UNAUTHORIZED).contains(this)
}
