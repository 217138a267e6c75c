package app.model.user

import app.playrecord2.PlayRecordRO
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm object pairing a sync key with play records; both fields are nullable and toString leaves
 * the key out.
 */
open class UserAudiobookSyncFailListRO: RealmObject() {
    private var syncKey: Int? = null
    private var userAudiobookROList: RealmList<PlayRecordRO>? = null

    fun a(): Int? {
        return syncKey
    }

    fun c(a: Int?) {
        syncKey = a
    }

    fun X(): RealmList<PlayRecordRO>? {
        return userAudiobookROList
    }

    fun e0(b: RealmList<PlayRecordRO>?) {
        userAudiobookROList = b
    }

    override fun toString(): String {
        return "UserAudiobookSyncFailListRO(userAudiobookROList=${X()})"
    }
}
