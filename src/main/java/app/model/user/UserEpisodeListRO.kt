package app.model.user

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm object holding one list of episode records under a nullable key; toString leaves the key
 * out.
 */
open class UserEpisodeListRO : RealmObject() {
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
        return "UserEpisodeListRO(userEpisodeROList=${v()})"
    }

}
