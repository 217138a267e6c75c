/*
 * Enumerates the my-page tabs, each with a title string resource, the fragment class that displays
 * it and an aceAction string; UNKNOWN carries none of these. fromScheme maps a parsed
 * AudioClipScheme to a tab. For download, purchase and bookmark destinations it also stamps a
 * MyPageTabType onto the constant through withContentType, so callers read contentType after the
 * lookup.
 */
package app.tab

import app.bookmark8.BookmarkFragment2
import app.eldelia.MyParticipationClipFragment
import app.download.MyDownloadFragment
import app.history.MyPlayHistoryFragment
import app.like.MyLikedFragment
import app.purchase.PurchasedAudiobookFragment
import app.subscribe.SubscribedChannelFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.SubscribedChannelsScheme

enum class TabType(
    val titleResId: Int,
    val fragmentClass: Class<*>?,
    val aceAction: String?
) {
    SUBSCRIBE(
        R.string.tab_name_subcribe_channel,
        SubscribedChannelFragment::class.java,
        "subscribed"
    ),
    PURCHASE(
        R.string.tab_name_purchase,
        PurchasedAudiobookFragment::class.java,
        "purchased"
    ),
    DOWNLOAD(
        R.string.tab_name_download,
        MyDownloadFragment::class.java,
        "downloaded"
    ),
    HISTORY(
        R.string.tab_name_play_history,
        MyPlayHistoryFragment::class.java,
        "recent"
    ),
    LIKE(
        R.string.tab_name_like,
        MyLikedFragment::class.java,
        "liked"
    ),
    BOOKMARK(
        R.string.tab_name_bookmark,
        BookmarkFragment2::class.java,
        "bookmarked"
    ),
    PARTICIPATION(
        R.string.tab_name_participation,
        MyParticipationClipFragment::class.java,
        "recorded"
    ),
    /**
     * This is the fallback for schemes fromScheme cannot place; it has a zero title resource and a
     * null fragment class.
     */
    UNKNOWN(
        0,
        null,
        null,
    )
    ;

    /**
     * Enum constants are single shared instances, so this value stays on the constant for every
     * caller until the next withContentType call.
     */
    var contentType: MyPageTabType = MyPageTabType.CLIP
        private set

    /**
     * Returns the same constant, not a copy, so the change is visible wherever that tab is used.
     */
    fun withContentType(type: MyPageTabType): TabType {
        contentType = type
        return this
    }

    companion object {
        /**
         * SubscribedChannelsScheme gives SUBSCRIBE. A MoveScheme is routed by its destination, and
         * any other scheme type or unlisted destination gives UNKNOWN. For example, DOWNLOAD_LIST
         * with target AUDIOBOOK returns DOWNLOAD with contentType AUDIOBOOK, while any other
         * target sets CLIP.
         */
        fun fromScheme(scheme: AudioClipScheme): TabType {
            return when (scheme) {
                is SubscribedChannelsScheme -> SUBSCRIBE
                is MoveScheme -> {
                    when (scheme.to) {
                        MoveScheme.Destination.LIKE -> LIKE
                        MoveScheme.Destination.SUBSCRIBE_UPDATED_LIST -> SUBSCRIBE
                        MoveScheme.Destination.RECENT_CLIP_LIST -> HISTORY
                        MoveScheme.Destination.DOWNLOAD_LIST -> {
                            if (scheme.target == MoveScheme.Target2.AUDIOBOOK) {
                                DOWNLOAD.withContentType(MyPageTabType.AUDIOBOOK)
                            } else {
                                DOWNLOAD.withContentType(MyPageTabType.CLIP)
                            }
                        }
                        // Purchases are always marked as audiobooks, whatever the target.
                        MoveScheme.Destination.PURCHASED_LIST -> PURCHASE.withContentType(MyPageTabType.AUDIOBOOK)
                        MoveScheme.Destination.PATICIPATED -> PARTICIPATION
                        MoveScheme.Destination.BOOKMARK_LIST -> {
                            if (scheme.target == MoveScheme.Target2.AUDIOBOOK) {
                                BOOKMARK.withContentType(MyPageTabType.AUDIOBOOK)
                            } else {
                                BOOKMARK.withContentType(MyPageTabType.CLIP)
                            }
                        }

                        else -> UNKNOWN
                    }
                }
                else -> UNKNOWN
            }
        }

        /**
         * DEFAULT is the very same instance as PURCHASE, so it also shares PURCHASE's contentType.
         */
        val DEFAULT = PURCHASE
    }
}
