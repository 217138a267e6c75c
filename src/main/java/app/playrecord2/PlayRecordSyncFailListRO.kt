package app.playrecord2

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PlayRecordSyncFailListRO() :
    RealmObject() {

    /**
     * One list per SyncFailListType, keyed by its listId.
     */
    @PrimaryKey
    var listId: Int = 0

    /**
     * Both fields default to null; toString shows only the list, not listId or errorCode.
     */
    var userSyncDataFailList: RealmList<PlayRecordRO>? = null
    var errorCode: Int? = null

    override fun toString(): String {
        return "PlayRecordSyncFailListRO(" +
                "userSyncDataFailListRO=${this.userSyncDataFailList})"
    }
}
