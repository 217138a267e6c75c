/*
 * A Realm record pairing a nullable integer syncKey with a nullable list of PlayRecordRO play
 * records. Fields are private and reached only through their realmGet$/realmSet$ pairs. toString
 * prints the list but not the key.
 */
package app.model.user

import app.playrecord2.PlayRecordRO
import io.realm.RealmList
import io.realm.RealmObject

open class UserAudiobookSyncFailListRO: RealmObject() {
    private var syncKey: Int? = null
    private var userAudiobookROList: RealmList<PlayRecordRO>? = null

    fun `realmGet$syncKey`(): Int? {
        return syncKey
    }

    fun `realmSet$syncKey`(value: Int?) {
        syncKey = value
    }

    fun `realmGet$userAudiobookROList`(): RealmList<PlayRecordRO>? {
        return userAudiobookROList
    }

    fun `realmSet$userAudiobookROList`(value: RealmList<PlayRecordRO>?) {
        userAudiobookROList = value
    }

    override fun toString(): String {
        return "UserAudiobookSyncFailListRO(userAudiobookROList=${`realmGet$userAudiobookROList`()})"
    }
}
