/*
 * Wraps the raw autocomplete JSON, a query list and four-level nested string lists, and turns it
 * into AutoCompleteData through parseCategory, stamped with the current sid.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.AutoCompleteVO
import app.session.SessionIdManager

data class AutoCompleteResponse(
    @JsonProperty("query") private val query: List<String>,
    @JsonProperty("items") private val items: List<List<List<List<String>>>>
) {
    /**
     * Equality and hash use only query, so two responses with the same query but different items
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is AutoCompleteResponse && other.query == query
    }

    override fun hashCode(): Int {
        return query.hashCode()
    }

    // items[0] holds the audiobook suggestions, items[1] the channel suggestions
    fun parseCategory(keyword: String): AutoCompleteData {
        val sid = SessionIdManager.getSid()
        // Each inner list becomes one AutoCompleteVO with the keyword and its position; items
        // needs at least two entries.
        val firstItems = items[0].mapIndexed { index, _items ->
            AutoCompleteVO.create(_items, keyword, index)
        }
        val secondItems = items[1].mapIndexed { index, _items ->
            AutoCompleteVO.create(_items, keyword, index)
        }
        return AutoCompleteData(keyword, sid, firstItems, secondItems)
    }
}
