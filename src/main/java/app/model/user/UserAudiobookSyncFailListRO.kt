package app.model.user

import app.playrecord2.PlayRecordRO
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.v2_2

/**
 * Realm object pairing a sync key with play records; both fields are nullable and toString leaves
 * the key out.
 */
open class UserAudiobookSyncFailListRO: RealmObject(),
    v2_2 {
    private var syncKey: Int? = null
    private var userAudiobookROList: RealmList<PlayRecordRO>? = null

    override fun a(): Int? {
        return syncKey
    }

    override fun c(a: Int?) {
        syncKey = a
    }

    override fun X(): RealmList<PlayRecordRO>? {
        return userAudiobookROList
    }

    override fun e0(b: RealmList<PlayRecordRO>?) {
        userAudiobookROList = b
    }

    override fun toString(): String {
        return "UserAudiobookSyncFailListRO(userAudiobookROList=${X()})"
    }
}
