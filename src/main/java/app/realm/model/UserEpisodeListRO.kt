/*
 * Holds a nullable episode count and a nullable list of PlayRecordRO entries, each reached only
 * through its realmGet$ and realmSet$ methods.
 */
package app.realm.model

import io.realm.RealmList
import io.realm.RealmObject
import app.playrecord2.PlayRecordRO

/**
 * 유저 에피소드 목록
 */
open class UserEpisodeListRO : RealmObject() {
    // 에피소드 갯수
    private var episodeCount: Int? = null

    // 에피소드 목록
    private var userEpisodeROList: RealmList<PlayRecordRO>? = null

    fun `realmGet$userEpisodeROList`(): RealmList<PlayRecordRO>? = this.userEpisodeROList

    fun `realmGet$episodeCount`(): Int? = this.episodeCount

    /**
     * The count is stored separately from the list, and nothing here keeps it equal to the list's
     * size.
     */
    fun `realmSet$episodeCount`(episodeCount: Int?) {
        this.episodeCount = episodeCount
    }

    fun `realmSet$userEpisodeROList`(userEpisodeROList: RealmList<PlayRecordRO>?) {
        this.userEpisodeROList = userEpisodeROList
    }

    /**
     * Only the list is printed; the count is left out.
     */
    override fun toString(): String {
        return "UserEpisodeListRO(userEpisodeROList=${`realmGet$userEpisodeROList`()})"
    }

}
