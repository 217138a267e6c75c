package app.model.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.b3_2

/**
 * Same shape as UserEpisodeListRO: a nullable key and list of episode records; toString leaves the
 * key out.
 */
open class UserPlayLogSyncListRO : RealmObject(),
    b3_2 {
    private var listKey: Int? = null
    private var userEpisodeROList: RealmList<UserEpisodeRO>? = null

    override fun a(): Int? {
        return listKey
    }

    override fun c(a: Int?) {
        listKey = a
    }

    override fun v(): RealmList<UserEpisodeRO>? {
        return userEpisodeROList
    }

    override fun y(b: RealmList<UserEpisodeRO>?) {
        userEpisodeROList = b
    }

    override fun toString(): String {
        return "UserPlayLogSyncListRO(userEpisodeROList=${v()})"
    }
}
