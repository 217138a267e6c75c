/*
 * Event payload carrying the content id of a changed playlist item.
 */
package event.playlist

data class PlayListItemChangedEvent(val contentId: String)
