/*
 * Carries a keyboard height change as its previous and new values.
 */
package app.image

data class KeyboardHeightChangedEvent(val oldHeight: Int, val newHeight: Int)
