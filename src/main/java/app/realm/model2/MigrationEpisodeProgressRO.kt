/*
 * Realm model of one episode's resume position used in migration, where progress starts at -1 and
 * toString leaves out lastUpdated.
 */
package app.realm.model2

import io.realm.RealmObject

/**
 * 마이그레이션에 사용하는 이어듣기 정보
 */
open class MigrationEpisodeProgressRO: RealmObject() {

    var episodeKey: String? = null

    var channelNo: Int = 0
    var episodeNo: Int = 0
    var progress: Long = -1
    var lastUpdated: Long = 0

    override fun toString(): String {
        return "MigrationEpisodeProgressRO(episodeKey=$episodeKey, channelNo=$channelNo, episodeNo=$episodeNo, " +
                "progress=$progress)"
    }

}
