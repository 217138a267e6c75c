package app.model.user

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Same shape as UserEpisodeListRO: a nullable key and list of episode records; toString leaves the
 * key out.
 */
open class UserPlayLogSyncListRO : RealmObject() {
    private var listKey: Int? = null
    private var userEpisodeROList: RealmList<UserEpisodeRO>? = null

    fun a(): Int? {
        return listKey
    }

    fun c(a: Int?) {
        listKey = a
    }

    fun v(): RealmList<UserEpisodeRO>? {
        return userEpisodeROList
    }

    fun y(b: RealmList<UserEpisodeRO>?) {
        userEpisodeROList = b
    }

    override fun toString(): String {
        return "UserPlayLogSyncListRO(userEpisodeROList=${v()})"
    }
}
