/*
 * Realm row holding one piece of content's play record: its position, when it was played and
 * whether it was completed. It is keyed by contentsId, and groupId and memberId are indexed for
 * lookups.
 */
package app.playrecord2

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PlayRecordRO() :
    RealmObject() {

    @PrimaryKey
    var contentsId: String = ""

    @Index
    var groupId: String = ""

    @Index
    var memberId: String = ""

    var playPosition: Long = 0

    var playedTimeStamp: Long = 0

    var isComplete: Boolean = false

    /**
     * The init block overrides the declared initializer, so a new record's playPosition is
     * UNKNOWN_PLAY_POSITION (-1) rather than 0.
     */
    init {
        contentsId = ""
        groupId = ""
        memberId = ""
        playPosition = UNKNOWN_PLAY_POSITION
    }

    override fun toString(): String {
        return "PlayRecordRO(" +
                "contentsId='${this.contentsId}'," +
                "groupId='${this.groupId}'," +
                "memberId=${this.memberId}," +
                " playPosition=${this.playPosition}," +
                " playedTimeStamp=${this.playedTimeStamp}," +
                " isComplete=${this.isComplete})"
    }

    companion object {

        /**
         * Negative position meaning that no play position is known yet.
         */
        const val UNKNOWN_PLAY_POSITION: Long = -1
    }
}
