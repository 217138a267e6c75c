/*
 * Turns the three kinds of autocomplete API results (audiobooks, channels and categories) into one
 * row type for display. Each factory copies its source fields into the shared constructor, fixes
 * entityType to a literal and then fills the mutable extras inside `also`. The zero-based index
 * becomes a 1-based number in the action text, and only categories carry a category name and type.
 */
package autocomplete

import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.AutoCompleteAudiobook
import com.naver.naveraudio.network.api.response.AutoCompleteCategory
import com.naver.naveraudio.network.api.response.AutoCompleteChannel

data class AutoCompleteItemModel(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String,
    val entityId: String,
    val entityType: String,
    val keyword: String? = null,
) {
    /**
     * These body properties are not constructor parameters, so the data class leaves them out of
     * equals, hashCode, copy and toString; fromCategory alone sets categoryName and type, and both
     * stay null for other rows.
     */
    var categoryName: String? = null
    var type: String? = null
    var actionText: String? = null

    /**
     * Matches the literal that fromAudiobook writes into entityType.
     */
    fun isAudiobook(): Boolean = entityType == "Audiobook"

    companion object Factory {
        fun fromAudiobook(
            audiobook: AutoCompleteAudiobook,
            index: Int,
            keyword: String,
        ) = AutoCompleteItemModel(
            title = audiobook.audiobookTitle,
            subtitle = audiobook.nameText,
            thumbnailUrl = audiobook.imageUrl,
            entityId = audiobook.audiobookId,
            entityType = "Audiobook",
            keyword = keyword
        ).also {
            // entityType was just set to "Audiobook", so this formats the audiobook text; index 0
            // yields the number 1.
            it.actionText = when (it.entityType) {
                "Audiobook" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_audiobook_select_n, index + 1
                    )
                "Channel" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_channel_select_n, index + 1
                    )
                else -> null
            }
        }

        /**
         * channelNo is turned into a String so every kind shares a String entityId.
         */
        fun fromChannel(
            channel: AutoCompleteChannel,
            index: Int,
            keyword: String,
        ) = AutoCompleteItemModel(
            title = channel.channelName,
            subtitle = channel.cpName,
            thumbnailUrl = channel.imageUrl,
            entityId = channel.channelNo.toString(),
            entityType = "Channel",
            keyword = keyword
        ).also {
            // Here entityType is always "Channel", so index 2 yields the number 3 in the channel
            // text.
            it.actionText = when (it.entityType) {
                "Audiobook" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_audiobook_select_n, index + 1
                    )
                "Channel" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_channel_select_n, index + 1
                    )
                else -> null
            }
        }

        fun fromCategory(
            category: AutoCompleteCategory,
            index: Int,
            keyword: String,
        ) = AutoCompleteItemModel(
            title = category.categoryPath,
            subtitle = category.typeText,
            thumbnailUrl = category.thumbnailUrl,
            entityId = category.categoryNo.toString(),
            entityType = "Category",
            keyword = keyword
        ).also {
            // "Category" matches neither branch, so category rows get a null actionText.
            it.actionText = when (it.entityType) {
                "Audiobook" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_audiobook_select_n, index + 1
                    )
                "Channel" ->
                    ResourceUtils.getFormattedString(
                        R.string.ace_action_channel_select_n, index + 1
                    )
                else -> null
            }
            it.categoryName = category.categoryName
            it.type = category.type
        }
    }
}
