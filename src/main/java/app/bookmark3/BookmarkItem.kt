package app.bookmark3

import app.audio.model.PlayItem

/**
 * A bookmark to be added at a playback position of an item.
 */
data class BookmarkItem(val position: Long, val item: PlayItem)
