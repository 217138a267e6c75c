/*
 * Realm model holding a list of migration progress entries; the list has a private setter, and
 * toString prints it under the label userEpisodeROList.
 */
package app.realm.model2

import io.realm.RealmList
import io.realm.RealmObject

open class UserEpisodeListRO: RealmObject() {

    private var episodeCount: Int? = null

    var userEpisodeList: RealmList<MigrationEpisodeProgressRO>? = null
        private set

    override fun toString(): String {
        return "UserEpisodeListRO(userEpisodeROList=${userEpisodeList})"
    }
}
