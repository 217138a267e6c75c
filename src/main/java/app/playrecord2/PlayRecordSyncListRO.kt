/*
 * Realm object holding a list of play records along with an optional error code. Both fields are
 * null until they are set.
 */
package app.playrecord2

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class PlayRecordSyncListRO() :
    RealmObject() {

    /**
     * toString shows only this list, not errorCode.
     */
    var playRecordROList: RealmList<PlayRecordRO>? = null
    var errorCode: Int? = null

    override fun toString(): String {
        return "PlayRecordSyncListRO(" +
                "playRecordROList=${this.playRecordROList})"
    }
}
