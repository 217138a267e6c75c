/*
 * Maps sort keys to enum constants, each paired with a string resource for its label. `fromKey`
 * scans the constants and falls back to UNKNOWN, and the nested Jackson deserializer routes the
 * token text through `fromKey`, so an unrecognized value becomes UNKNOWN instead of failing
 * deserialization.
 */
package app.home.sort

import androidx.annotation.StringRes
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.naver.naveraudio.R
import java.util.EnumSet

/**
 * key is the text compared by `fromKey`, and nameResId is the label resource, which is 0 for
 * UNKNOWN.
 */
enum class SortOrder(val key: String, @StringRes val nameResId: Int) {
    UNKNOWN("", 0),
    BY_CHANNEL_NAME("channel_name", R.string.by_alphabetical),
    /**
     * This shares its label resource with BY_EPISODE_UPDATE, but the keys differ.
     */
    BY_CHANNEL_UPDATE("recent_episode_approval_timestamp", R.string.by_update),
    BY_EPISODE_UPDATE("episodeApprovalYmdt", R.string.by_update),
    BY_EPISODE_COUNT("episodeCount", R.string.by_participant),
    BY_SUBSCRIBED_COUNT("subscribedCount", R.string.subscriber_order),
    BY_AUDIOBOOK_UPDATE("approvalYmdt", R.string.by_recent),
    BY_AUDIOBOOK_SALES_VOLUME("saleCount", R.string.by_sales),
    BY_AUDIOBOOK_PLAY_COUNT("playCount", R.string.by_playcount);

    companion object {

        private val audiobookCategories = EnumSet.of(BY_AUDIOBOOK_UPDATE, BY_AUDIOBOOK_SALES_VOLUME, BY_AUDIOBOOK_PLAY_COUNT)

        /**
         * This is a linear scan that returns the first match. Example: "saleCount" gives
         * BY_AUDIOBOOK_SALES_VOLUME, and "foo" gives UNKNOWN.
         */
        fun fromKey(key: String): SortOrder = values().find { it.key == key } ?: UNKNOWN
    }

    class SortOrderDeserializer : JsonDeserializer<SortOrder>() {

        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): SortOrder {
            // `p.text` is the text of the current token.
            return Companion.fromKey(p.text)
        }
    }
}
