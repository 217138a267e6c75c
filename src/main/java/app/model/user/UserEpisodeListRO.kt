package app.model.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.x2_2

/**
 * Realm object holding one list of episode records under a nullable key; toString leaves the key
 * out.
 */
open class UserEpisodeListRO : RealmObject(),
    x2_2 {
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
        return "UserEpisodeListRO(userEpisodeROList=${v()})"
    }

}
