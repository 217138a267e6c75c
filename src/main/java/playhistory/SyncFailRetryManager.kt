/*
 * Retries uploading play-history records that earlier failed to reach the server, stored by
 * SyncFailListController under the SYNC or SERVER_MIGRATION type. checkAndRetry takes the
 * migration path while the device is a migration target with stored migration failures, and
 * otherwise retries the SYNC list. Both paths run a CallbackTask whose background step hands the
 * stored list to PlayHistoryUploader, and each sub-list reported as updated is removed from
 * storage. The shared isProcessing flag is set before a task starts and cleared only by that
 * task's listener, so at most one run starts at a time. A listener that never fires leaves later
 * retries blocked.
 */
package playhistory

import app.live.ModelProviderManager
import playback.log.Logger2
import app.login3.LoginManager2
import app.monitor.NeloLogger
import app.playrecord.SyncFailListController
import app.prefs2.MigrationPrefs
import app.util2.CollectionUtils
import com.naver.naveraudio.legacy.enums.SyncFailListType
import com.naver.naveraudio.legacy.vo.RecordableVO

object SyncFailRetryManager {

    /**
     * Fetched once when the object is initialized; saveFailedList looks the controller up again
     * instead of using this field.
     */
    private val syncFailListDao = ModelProviderManager.INSTANCE.get(
        SyncFailListController::class.java
    )

    private var isProcessing = false

    /**
     * Removes the given sub-list of the given type from storage, blocking the caller until the
     * controller's Single completes.
     */
    private fun saveFailedList(list: List<RecordableVO>?, type: SyncFailListType?) {
        ModelProviderManager.INSTANCE.get(SyncFailListController::class.java)
            .requestRemoveSyncFails(list, type).blockingGet()
    }

    /**
     * Does nothing when logged out. Migration failures take priority, and the SYNC list is then
     * retried only after the migration run finishes.
     */
    fun checkAndRetry() {
        if (!LoginManager2.isLoggedIn) {
            return
        }
        if (hasServerMigrationFailures()) {
            Logger2.log("bulkUpdateToServer migration sync start")
            startServerMigration(true)
        } else {
            retrySyncFailedList()
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    // 동기화 재시도
    //-----------------------------------------------------------------------------------------------------------------------
    fun setProcessing(processing: Boolean) {
        isProcessing = processing
    }

    //-----------------------------------------------------------------------------------------------------------------------
    // 서버 마이그레이션 동기화
    //-----------------------------------------------------------------------------------------------------------------------
    fun startServerMigration(isRetryCall: Boolean) {
        Logger2.log("startServerMigrationBulkUpdate")
        // Refuses to start while another run holds isProcessing or when logged out; otherwise it
        // claims the flag before the task is created.
        if (isNotReady()) {
            Logger2.log(
                "startServerMigrationBulkUpdate isNotReadyToProcess:%s, login:%s",
                isProcessing,
                LoginManager2.isLoggedIn
            )
            return
        }
        isProcessing = true
        CallbackTask(ServerMigrationTask(isRetryCall)).execute()
    }

    /**
     * 동기화 완료 처리 후 호출해야함
     */
    private fun onSyncFinished(failedAtLeastOnce: Boolean) {
        // The flag is cleared first because retrySyncFailedList would otherwise see it set and
        // return at once.
        isProcessing = false
        if(failedAtLeastOnce) {
            retrySyncFailedList()
        }
    }

//-----------------------------------------------------------------------------------------------------------------------
// private methods
//-----------------------------------------------------------------------------------------------------------------------
    private fun hasServerMigrationFailures(): Boolean {
        // Once the device is no longer a migration target, stored migration failures are ignored
        // and checkAndRetry falls through to the SYNC retry.
        if (!MigrationPrefs.getInstance().isMigrationTarget) {
            return false
        }
        return CollectionUtils.isNotEmpty(
            syncFailListDao.requestSyncFails(SyncFailListType.SERVER_MIGRATION).blockingGet()
        )
    }

    private fun hasSyncFailedItems(): Boolean {
        return CollectionUtils.isNotEmpty(
            syncFailListDao.requestSyncFails(SyncFailListType.SYNC).blockingGet()
        )
    }

    private fun setServerMigrationPending(failedAtLeastOnce: Boolean) {
        // Only a run with no failure clears the migration-target flag; otherwise the device stays
        // a target and later checks read storage again.
        if (!failedAtLeastOnce) {
            //  서버에 바로 업로드에 성공 했거나 모두 업로드 섬공했을때 
            MigrationPrefs.getInstance().isMigrationTarget = false
        }
    }

    private fun isNotReady(): Boolean {
        return isProcessing || !LoginManager2.isLoggedIn
    }

    private fun retrySyncFailedList() {
        if (isNotReady()) {
            Logger2.log(
                "retryEpisodeSyncFailedList isNotReadyToProcess:%s, login:%s",
                isProcessing, LoginManager2.isLoggedIn
            )
            return
        }
        // The flag is claimed before the blocking storage check and released at once when the SYNC
        // list is empty, since no listener would run to clear it.
        isProcessing = true
        if (!hasSyncFailedItems()) {
            isProcessing = false
            Logger2.log("retrySyncFailedList skipped because not exist")
            return
        }
        Logger2.log("retrySyncFailedList start")
        CallbackTask(RetrySyncTask()).execute()
    }

    private fun processFailedList(type: SyncFailListType, isRetryCall: Boolean, listener: SyncFailListener) {
        // Runs in the task's background step and blocks on storage; a null or empty list goes
        // straight to onListIsEmpty and nothing is uploaded.
        val list: List<RecordableVO>? = syncFailListDao.requestSyncFails(type).blockingGet()

        // 저장 데이타가 없으면 업스트림 동작 안함
        if (CollectionUtils.isNullOrEmpty(list)) {
            listener.onListIsEmpty()
            return
        }

        // The uploader gets a mutable copy, while the callback keeps the original list to log its
        // size.
        val originList: MutableList<RecordableVO> = list!!.toMutableList()
        val bulkUpdateCallback = ProcessFailedListCallback(type, listener, list, isRetryCall)
        PlayHistoryUploader(originList, bulkUpdateCallback).start()
    }

    //-----------------------------------------------------------------------------------------------------------------------
    // Task
    //-----------------------------------------------------------------------------------------------------------------------
    private class RetrySyncTask : TaskCallback() {
        override fun runInBackground() {
            // 로컬 업로드 시도
            processFailedList(SyncFailListType.SYNC, true, RetrySyncCallback())
        }
    }


    /**
     * Wraps the caller's listener: each sub-list the uploader reports as updated is deleted from
     * storage, and completion is forwarded to the listener before the result is logged.
     */
    private class ProcessFailedListCallback(
      private val type: SyncFailListType,
      private val listener: SyncFailListener,
      private val list: List<RecordableVO>,
      private val isRetryCall: Boolean) : SyncFailListener() {

        override fun onSyncUpdated(updatedSubList: List<RecordableVO>) {
            // 동기화 시도된 값만 삭제
            saveFailedList(updatedSubList, type)
        }

        override fun onBulkUpdateCompleted(failedAtLeastOnce: Boolean) {
            listener.onBulkUpdateCompleted(failedAtLeastOnce)
            logMigrationResult(failedAtLeastOnce, type, list, isRetryCall)
        }
    }

    private fun logMigrationResult(
        failedAtLeastOnce: Boolean,
        type: SyncFailListType,
        sourceList: List<RecordableVO>,
        isRetryCall: Boolean
    ) {
        val storedSyncFails: List<RecordableVO>? = syncFailListDao.requestSyncFails(SyncFailListType.SERVER_MIGRATION).blockingGet()
        // A value of -1 marks a null result from storage, distinguishing it from an empty list,
        // which gives 0. The count is always read from the SERVER_MIGRATION list, even when type
        // is SYNC.
        val storedSyncFailCount = storedSyncFails?.size ?: -1
        if (!failedAtLeastOnce) {
            logMigrationInfo(
                String.format(
                    "server migration success at once syncListType:%s, totalListSize:%s, failedList total:%s, isRetryCall:%s",
                    type.name,
                    sourceList.size,
                    storedSyncFailCount,
                    isRetryCall
                )
            )
        } else {
            logMigrationInfo(
                String.format(
                    "server migration failed at least once syncListType:%s, totalListSize:%s, failedList total:%s, isRetryCall:%s",
                    type.name,
                    sourceList.size,
                    storedSyncFailCount,
                    isRetryCall
                )
            )
        }
    }



    /**
     * Releases the flag on both outcomes of a SYNC retry and schedules no further retry, even when
     * failures remain.
     */
    private class RetrySyncCallback : SyncFailListener() {

        override fun onListIsEmpty() {
            setProcessing(false)
            Logger2.log("retryEpisodeSyncFailedList onListIsEmpty")
        }

        override fun onBulkUpdateCompleted(failedAtLeastOnce: Boolean) {
            setProcessing(false)
            Logger2.log("retryEpisodeSyncFailedList onBulkUpdateCompleted failedLeastOnce:%s", failedAtLeastOnce)
        }
    }

    private class ServerMigrationTask(private val isRetryCall: Boolean) : TaskCallback() {
        override fun runInBackground() {
            val type = SyncFailListType.SERVER_MIGRATION
            processFailedList(type, isRetryCall, ServerMigrationCallback(isRetryCall))
        }
    }

    private class ServerMigrationCallback(private val isRetryCall: Boolean) : SyncFailListener() {

        /**
         * Both outcomes call onSyncFinished with isRetryCall rather than the failure result. A
         * migration started as a retry is therefore always followed by a SYNC retry, whether or
         * not it failed.
         */
        override fun onBulkUpdateCompleted(failedAtLeastOnce: Boolean) {
            Logger2.log("startServerMigrationBulkUpdate onBulkUpdateCompleted")
            setServerMigrationPending(failedAtLeastOnce)
            onSyncFinished(isRetryCall)
        }
        override fun onListIsEmpty() {
            Logger2.log("startServerMigrationBulkUpdate onListIsEmpty")
            onSyncFinished(isRetryCall)
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------
    // 서버 마이그레이션용 로그를 남김
    //-----------------------------------------------------------------------------------------------------------------------
    private fun logMigrationInfo(message: String) {
        // Sends the message to NeloLogger under the NELO_MIGRATION_INFO tag and also to the local
        // log.
        NeloLogger.logDebug("NELO_MIGRATION_INFO", message)
        Logger2.log(message)
    }

}
