/*
 * Holds one search item click record; the constructor is internal, so code outside this module
 * can't create one directly.
 */
package com.naver.naveraudio.network.api.body

data class SearchItemClickLog internal constructor(
        val timestamp: Long,
        val searchType: Char,
        val keyword: String,
        val itemId: String,
        val itemType: Char,
        val sessionId: Long
) {
    /**
     * 'A' and 'S' each appear in both the search type and item type sets, so a value's meaning
     * depends on which field holds it.
     */
    companion object {
        const val SEARCH_TYPE_SEARCH = 'S'
        const val SEARCH_TYPE_AUTO_COMPLETE = 'A'

        const val ITEM_TYPE_AUDIOBOOK = 'A'
        const val ITEM_TYPE_EPISODE = 'E'
        const val ITEM_TYPE_CHANNEL = 'C'
        const val ITEM_TYPE_SERIES = 'S'
    }
}
