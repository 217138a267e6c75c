package app.playrecord3

import com.naver.naveraudio.legacy.enums.SyncFailListType
import com.naver.naveraudio.legacy.vo.RecordableVO

/**
 * Stores the play records that an older app version kept in its own lists: a synced list's
 * records become local play records, and a sync-fail list's records go back on the sync-fail list
 * with the same id, to be sent again.
 */
class PlayRecordSyncer {

    private val repository = PlayRecordRepository()

    fun saveEpisodeList(listId: Int, records: List<RecordableVO>) = repository.insertRecords(records)

    /** A list id that is no sync-fail list is ignored. */
    fun saveSyncFailList(listId: Int, records: List<RecordableVO>) {
        val type = SyncFailListType.values().firstOrNull { it.listId == listId } ?: return
        repository.replaceSyncFailList(records, type)
    }
}
