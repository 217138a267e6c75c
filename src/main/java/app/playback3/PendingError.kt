/*
 * Pairs an error with a callback annotated to run on the UI thread.
 */
package app.playback3

import androidx.annotation.UiThread

class PendingError(val e: Throwable, @UiThread val onErrorHandled: () -> Unit)
