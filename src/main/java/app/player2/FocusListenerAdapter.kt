/*
 * Turns a function of the focus-change code into an AudioManager focus listener.
 */
package app.player2

import android.media.AudioManager

internal class FocusListenerAdapter(
    private val listener: (Int) -> Unit
) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        listener(focusChange)
    }
}
