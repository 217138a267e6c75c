/*
 * Builds one autocomplete suggestion from a nested string list and gives it an action label when
 * it names an audiobook or a channel. Equality and hashing use only entityId and entityType, so
 * two suggestions with different titles or ranks still count as the same.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import app.util2.ResourceUtils

data class AutoCompleteVO(
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("rank") var rank: Int = 0,
    @JsonProperty("entityId") var entityId: String? = null,
    @JsonProperty("entityType") var entityType: Char = 0.toChar(),
    @JsonProperty("thumbnail") var thumbnail: String? = null,
    @JsonProperty("creator") var creator: String? = null,
    @JsonProperty("keyword") var keyword: String? = null
) {
    /**
     * Filled by create and not part of the constructor, so copy and the generated toString leave
     * it out.
     */
    var aceAction: String? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other !is AutoCompleteVO) {
            return false
        } else {
            // With ignoreCase false the match is case-sensitive, and a null entityId matches only
            // another null.
            return other.entityId.equals(entityId, false) && other.entityType == entityType
        }
    }

    override fun hashCode(): Int = (entityId?.hashCode() ?: 0) * 31 + entityType.hashCode()

    companion object {
        @JvmStatic
        fun create(item: List<List<String>>, keyword: String, index: Int): AutoCompleteVO {
            // The first element of each inner list is read in order: title, rank, entityId,
            // entityType (its first character), thumbnail and creator. A shorter list throws
            // IndexOutOfBoundsException, and a non-numeric rank throws NumberFormatException.
            return AutoCompleteVO(
                item[0][0], Integer.parseInt(item[1][0]), item[2][0], item[3][0][0],
                item[4][0], item[5][0], keyword).apply {
                // The index is zero-based, so index 2 fills the label with selection 3.
                aceAction = when (entityType) {
                    TYPE_AUDIOBOOK -> ResourceUtils.getFormattedString(R.string.ace_action_audiobook_select_n, index + 1)
                    TYPE_CHANNEL -> ResourceUtils.getFormattedString(R.string.ace_action_channel_select_n, index + 1)
                    else -> null
                }
            }
        }

        const val TYPE_AUDIOBOOK: Char = 'A'
        const val TYPE_CHANNEL: Char = 'C'
    }
}
