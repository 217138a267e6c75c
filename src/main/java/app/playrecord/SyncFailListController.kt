package app.playrecord

import app.action.Action
import app.action.ResultAction
import app.live.BaseModel
import app.playrecord3.PlayRecordRepository
import com.naver.naveraudio.legacy.enums.SyncFailListType
import com.naver.naveraudio.legacy.vo.PlayRecordIdProvider
import com.naver.naveraudio.legacy.vo.RecordableVO

/**
 * The play records that could not be sent to the server, kept per list (SYNC, SERVER_MIGRATION)
 * until a retry succeeds.
 */
class SyncFailListController : BaseModel() {

    private val recordStore = PlayRecordRepository()

    fun requestSyncFails(type: SyncFailListType): ResultAction<List<RecordableVO>?> =
        ResultAction { recordStore.loadSyncFailRecords(type) }

    /**
     * Adds the records to the list; a record already there (same contents id) is replaced.
     */
    fun requestInsertSyncFails(records: List<RecordableVO>, type: SyncFailListType): Action =
        Action {
            val merged = LinkedHashMap<String, RecordableVO>()
            recordStore.loadSyncFailRecords(type).orEmpty().forEach { merged[it.contentsId] = it }
            records.forEach { merged[it.contentsId] = it }
            recordStore.replaceSyncFailList(merged.values.toList(), type)
        }

    /**
     * Removes the records (sent by now) from the list. Nothing happens for a null list or type.
     */
    fun requestRemoveSyncFails(records: List<RecordableVO>?, type: SyncFailListType?): ResultAction<Unit> =
        ResultAction {
            if (records != null && type != null) {
                recordStore.removeFromSyncFailList(records, type)
            }
        }

    /**
     * Keeps the failed position of one content in the SYNC list.
     */
    fun requestUpdateSyncFail(record: PlayRecordIdProvider, playPosition: Long, complete: Boolean): Action =
        Action { recordStore.addToSyncFailList(record, playPosition, complete) }
}
