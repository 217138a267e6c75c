/*
 * User actions from the player screen: navigation and playback commands as singletons, and clicks
 * carrying the item or content id.
 */
package player2

import app.audio.model.PlayItem

sealed class ViewAction {
	object BackAction : ViewAction()
	object CloseAction : ViewAction()
	object PlayAction : ViewAction()
	object PauseAction : ViewAction()
	object NextAction : ViewAction()
	object PreviousAction : ViewAction()
	class ItemClickAction(val item: PlayItem) : ViewAction()
	class ContentClickAction(val contentId: String) : ViewAction()
	object RefreshAction : ViewAction()
}
