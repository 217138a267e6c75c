/*
 * Uploads a list of play-history records to the server in sequential batches and reports the
 * outcome of each batch, then of the whole run, to a SyncFailListener. start loads the content IDs
 * already present in local episodes, splits the records, and sends the first batch. Each batch's
 * success, or its final failure, goes through onBatchFinished, which either sends the next batch
 * or reports completion. Only one batch is in flight at a time, because the next batch is only
 * sent from the previous batch's callback.
 */
package playhistory

import app.live.ModelProviderManager
import app.monitor.NeloLogger
import app.network.ApiDisposableCompletableObserver
import app.network.RxSchedulerUtils
import app.network.audioClipApi
import app.playrecord.PlayHistoryController
import app.util2.CollectionUtils
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.network.api.params.PlayHistoryParam
import com.naver.naveraudio.network.api.response.ApiError
import io.reactivex.schedulers.Schedulers

internal class PlayHistoryUploader(
        private val recordables: List<RecordableVO>,
        val listener: SyncFailListener
) {
    /**
     * Holds batchCount batches, filled by splitIntoBatches; it stays null until start has run on a
     * non-empty list.
     */
    private var batches: Array<List<RecordableVO>?>? = null
    private var batchIndex: Int = 0
    private var batchCount: Int = 0
    /**
     * Counts failed attempts for the current batch only; onBatchFinished resets it before the next
     * batch starts.
     */
    private var retryCount: Int = 0
    /**
     * Becomes true once any batch is given up and is never cleared, so onBulkUpdateCompleted
     * reports whether any batch in the run failed.
     */
    private var hasError: Boolean = false

    private val delayMillis: Long = 1_000
    /**
     * IDs of episodes already stored locally; a record whose ID is missing from this set is sent
     * with the last PlayHistoryParam flag set to true.
     */
    private val existingContentIds: HashSet<String> = HashSet()

    private fun isDone(): Boolean {
        return batchIndex >= batchCount
    }

    private fun loadExistingContentIds() {
        val playHistoryModel = ModelProviderManager.getModel(PlayHistoryController::class.java)
        val existedEpisodes = playHistoryModel.getLocalEpisodes().value
        // The model value may be null, so it is checked before the copy into an ArrayList is
        // iterated.
        if (existedEpisodes != null && !CollectionUtils.isNullOrEmpty(existedEpisodes)) {
            for (vo in existedEpisodes.toCollection(ArrayList())) {
                existingContentIds.add(vo.contentsId)
            }
        }
    }

    /**
     * Each batch must reach this exactly once, so that batchIndex advances by one and completion
     * is reported only after the last batch.
     */
    private fun onBatchFinished() {
        retryCount = 0

        batchIndex++
        if (isDone()) {
            listener.onBulkUpdateCompleted(hasError)
        } else {
            sendCurrentBatch()
        }
    }

    private fun sendCurrentBatch() {
        // Builds one PlayHistoryParam per record in the batch at batchIndex, then posts them
        // together under a timeout on the io scheduler.
        val paramList = ArrayList<PlayHistoryParam>()
        val batch: List<RecordableVO>? = batches?.get(batchIndex)
        if (!batch.isNullOrEmpty()) {
            for (vo in batch) {
                paramList.add(
                        PlayHistoryParam(
                                vo.contentsId,
                                vo.formattedGroupId,
                                (vo.playPosition / 1_000).toDouble(),
                                vo.isComplete,
                                vo.playedTimeStamp,
                                !existingContentIds.contains(vo.contentsId)
                        )
                )
            }

            RxSchedulerUtils.applyTimeout(
                    audioClipApi.postPlayHistory(paramList),
                    Schedulers.io())
                    .subscribe(object : ApiDisposableCompletableObserver() {
                        override fun onSuccess() {
                            listener.onSyncUpdated(batch)
                            try {
                                // Pauses for delayMillis (one second) between a successful batch
                                // and the next send; any exception from the sleep is ignored.
                                Thread.sleep(delayMillis)
                            } catch (ignore: Throwable) {
                            }

                            onBatchFinished()
                        }

                        override fun onFailure(error: ApiError) {
                            // The same batch is retried up to three times before it is given up.
                            retryCount++
                            if (retryCount < 3) {
                                sendCurrentBatch()
                            } else {
                                // A given-up batch is reported as failed and flagged in hasError,
                                // but the run still advances, so one failing batch does not stop
                                // the later ones.
                                listener.onSyncFailed(batch)
                                hasError = true

                                onBatchFinished()

                                // Failures caused by no network connection are not logged; all
                                // other errors are logged as warnings after the next batch has
                                // been dispatched.
                                if (error.errorCode != HttpCode.Error.NOT_CONNECTED_NETWORK.code) {
                                    val message = String.format("AudiPlayHistoryApi.updateBulk error :%s", error.toString())
                                    NeloLogger.logWarning("NELO_MIGRATION_ERROR", message)
                                }
                            }
                        }
                    })
        }
    }

    private fun splitIntoBatches(recordables: List<RecordableVO>) {
        // Chunks of at most 100 records each.
        val maxSize = 100
        val total = recordables.size
        // Ceiling division: 250 records give 2 + 1 = 3 batches, covering [0,100), [100,200) and
        // [200,250), while 200 records give exactly 2.
        val batchSize = total / maxSize + if (total % maxSize == 0) 0 else 1
        batchCount = batchSize

        batches = arrayOfNulls<List<RecordableVO>?>(batchCount)
        for (i in 0 until batchSize) {
            batches!![i] = recordables.subList(i * maxSize, minOf(total, (i + 1) * maxSize))
        }
    }

    fun start() {
        // An empty list returns without calling the listener, so no completion callback fires.
        if (recordables.isEmpty()) {
            return
        }

        loadExistingContentIds()
        splitIntoBatches(recordables)
        sendCurrentBatch()
    }

    companion object
}
