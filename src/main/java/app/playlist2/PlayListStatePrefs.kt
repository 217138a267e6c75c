/*
 * Reads playback state from the same "play_list_prefs" store that PlayListMetaPrefs writes. It
 * interprets the contents_type ordinal as a ContentType instead of a MediaType, and playing_index
 * falls back to 0.
 */
package app.playlist2

import android.content.Context
import app.live.ContentType
import app.prefs2.BasePrefs

class PlayListStatePrefs(
    context: Context
) : BasePrefs(context, "play_list_prefs") {
    val contentsType: ContentType
        get() =
            ContentType.values()[getInt("contents_type", ContentType.CLIP.ordinal)]

    val playingIndex: Int
        get() = getInt("playing_index", 0)

    companion object
}
