/*
 * Bundles a query, a sid and the audiobook and channel suggestion lists that parseCategory builds.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AutoCompleteVO

data class AutoCompleteData(
    val query: String,
    val sid: Long,
    val audiobooks: List<AutoCompleteVO>,
    val channels: List<AutoCompleteVO>
) {
    companion object {
        /**
         * Both lists are empty, and sid is 0 unless one is passed.
         */
        @JvmStatic
        fun getEmptyData(query: String, sid: Long = 0L): AutoCompleteData {
            return AutoCompleteData(query, sid, emptyList(), emptyList())
        }
    }
}
