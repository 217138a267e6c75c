/*
 * Sealed load state: Idle, Loading with a reason text, or Failed with an optional throwable, each
 * data class printing an upper-case label.
 */
package app.audiobook.repository

sealed class LoadState {
    object Idle : LoadState()

    data class Loading(val reason: String) : LoadState() {
        override fun toString(): String {
            return "LOADING(reason=$reason)"
        }

        companion object LoadingCompanion {

        }
    }

    data class Failed(val e: Throwable? = null) : LoadState() {
        override fun toString(): String {
            return "FAILED(e=$e)"
        }
    }
}
