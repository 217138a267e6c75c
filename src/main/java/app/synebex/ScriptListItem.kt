/*
 * A sealed list-item type whose one case pairs a bookmark item with an optional script row.
 */
package app.synebex

import app.bookmark3.BookmarkItem
import com.naver.naveraudio.network.api.response.ScriptRow

sealed class ScriptListItem {
    class ScriptRowItem(
        val item: BookmarkItem,
        val row: ScriptRow? = null
    ) : ScriptListItem()
}
