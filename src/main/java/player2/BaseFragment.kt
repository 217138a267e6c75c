package player2

import app.audio.ui.AudioClipFragment

/**
 * Base of the player screens: the hosting player hands back and volume keys to the shown screen,
 * which returns true when it consumed the key. By default nothing is consumed.
 */
abstract class BaseFragment : AudioClipFragment() {

    open fun onBackPressed(): Boolean = false

    open fun onVolumeDown(): Boolean = false

    open fun onVolumeUp(): Boolean = false
}
