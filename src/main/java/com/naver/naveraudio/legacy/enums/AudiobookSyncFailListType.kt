/*
 * Gives the chapter sync failure list kind its ListIdProvider id, 1.
 */
package com.naver.naveraudio.legacy.enums

enum class AudiobookSyncFailListType(override val listId: Int) : ListIdProvider {
    CHAPTER_SYNC(1),
}
