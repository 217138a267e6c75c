/*
 * Player state messages: nothing to report, or a progress carrying value.
 */
package player2

sealed class PlayerStateAction {
	object PlayerStateNone : PlayerStateAction()
	class PlayerStateProgress protected constructor() : PlayerStateAction() {
		val value: Int = 0
	}
}
