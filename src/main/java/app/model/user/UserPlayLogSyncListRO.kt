/*
 * A Realm record of UserEpisodeRO entries keyed by a nullable integer listKey, with the same
 * fields and accessors as UserEpisodeListRO. toString prints only the episode list.
 */
package app.model.user

import io.realm.RealmList
import io.realm.RealmObject

open class UserPlayLogSyncListRO : RealmObject() {
    private var listKey: Int? = null
    private var userEpisodeROList: RealmList<UserEpisodeRO>? = null

    fun `realmGet$listKey`(): Int? {
        return listKey
    }

    fun `realmSet$listKey`(value: Int?) {
        listKey = value
    }

    fun `realmGet$userEpisodeROList`(): RealmList<UserEpisodeRO>? {
        return userEpisodeROList
    }

    fun `realmSet$userEpisodeROList`(value: RealmList<UserEpisodeRO>?) {
        userEpisodeROList = value
    }

    override fun toString(): String {
        return "UserPlayLogSyncListRO(userEpisodeROList=${`realmGet$userEpisodeROList`()})"
    }
}
