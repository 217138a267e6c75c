/*
 * Maps the sync failure list kinds to ListIdProvider ids 1 and 2.
 */
package com.naver.naveraudio.legacy.enums

enum class SyncFailListType(override val listId: Int) : ListIdProvider {
    SERVER_MIGRATION(1),
    SYNC(2),
}
