/*
 * Gives the play record history list kind its ListIdProvider id, 1.
 */
package com.naver.naveraudio.legacy.enums

enum class PlayRecordListType(override val listId: Int) : ListIdProvider {
    PLAY_HISTORY(1),
}
