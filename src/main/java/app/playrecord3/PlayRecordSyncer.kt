package app.playrecord3

import app.database.RealmTaskRunner
import app.initializer.LegacyInitializer
import app.playrecord2.PlayRecordRO
import app.playrecord2.PlayRecordSyncFailListRO
import app.playrecord2.PlayRecordSyncListRO
import app.playrecord2.copyFromRecordable
import com.naver.naveraudio.legacy.vo.RecordableVO
import io.realm.Realm

/**
 * Saves whole lists of play records under their list id: the episode lists (PlayRecordSyncListRO)
 * and the lists that failed to sync (PlayRecordSyncFailListRO). A saved list replaces the one stored
 * under the same id; each record is stored once by contentsId and takes the VO's values.
 */
class PlayRecordSyncer : RealmTaskRunner() {

    private fun Realm.recordOf(vo: RecordableVO): PlayRecordRO {
        val record = where(PlayRecordRO::class.java).equalTo("contentsId", vo.contentsId).findFirst()
            ?: createObject(PlayRecordRO::class.java, vo.contentsId)
        record.copyFromRecordable(vo)
        return record
    }

    fun saveEpisodeList(listId: Int, records: List<RecordableVO>) = runInTransaction(LegacyInitializer) { realm ->
        val list = realm.where(PlayRecordSyncListRO::class.java).equalTo("listId", listId).findFirst()
            ?: realm.createObject(PlayRecordSyncListRO::class.java, listId)
        list.playRecordROList?.run {
            clear()
            records.forEach { add(realm.recordOf(it)) }
        }
    }

    fun saveSyncFailList(listId: Int, records: List<RecordableVO>) = runInTransaction(LegacyInitializer) { realm ->
        val list = realm.where(PlayRecordSyncFailListRO::class.java).equalTo("listId", listId).findFirst()
            ?: realm.createObject(PlayRecordSyncFailListRO::class.java, listId)
        list.userSyncDataFailList?.run {
            clear()
            records.forEach { add(realm.recordOf(it)) }
        }
    }
}
