/*
 * Keeps the local records for downloaded audiobook chapters. Download rows are read and written
 * through downloadStore, chapter lists through chapterMapper, and play records and chapter loading
 * through chapterSorter. Most methods return a deferred Action or ResultAction, so no store is
 * touched until the caller runs it. loadChapters is the exception, because it queries at once.
 * Reads of downloaded chapters follow one path: downloadStore yields rows, chapterMapper merges or
 * upserts them, and chapterSorter.loadChapters produces the final list.
 */
package app.audiobook.download

import androidx.annotation.CheckResult
import app.action.Action
import app.action.ResultAction
import app.audiobook.db.AudiobookChapterDao
import app.audiobook.db.AudiobookChapterRepository
import app.download3.DownloadState
import app.live.BaseModel
import app.playrecord3.PlayRecordRepository
import app.tracking.Tracker as ChapterEventBus
import audiobook.event.ChapterKey
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterIdProvider
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO
import io.reactivex.Single

internal class AudiobookDownloadRepository : BaseModel() {

    private var downloadStore = AudiobookChapterDao()
    private var chapterMapper = AudiobookChapterRepository()
    private var chapterSorter = PlayRecordRepository()

    @CheckResult
    fun loadChapters(audioBookId: String): Single<List<LocalAudiobookChapterVO>> {
        // The query runs when this method is called, not on subscription. Single.just only wraps
        // the finished list, so a query failure is thrown from this call and resubscribing never
        // queries again.
        val chapters = chapterMapper.findChaptersByAudiobookId(audioBookId)

        val single = Single.just(chapters)
        return single
    }

    fun saveChaptersAction(
        localAudiobookChapters: List<RecordableVO>
    ): Action {
        // Nothing is written until the Action runs. The list is then handed to updateRecords
        // exactly as it was passed in.
        return Action {
            chapterSorter.updateRecords(localAudiobookChapters)
        }
    }

    @CheckResult
    fun enqueueDownload(
        audiobookId: String,
        chapterNo: Int,
        downloadContentKey: String?,
        drmContentId: String?,
        drmSourceUrl: String?,
        drmLicenseUrl: String?,
        downloadedFileSize: Long,
        downloadState: DownloadState,
        downloadTimestamp: Long,
        expireTimeStamp: Long
    ): Action {
        return Action {
            // The third argument here is 1, and it is 2 in enqueueDownloadState. The nullable DRM
            // fields are passed through unchanged, so null values reach saveChapter as null.
            downloadStore.saveChapter(
                audiobookId,
                chapterNo,
                1,
                downloadContentKey,
                drmContentId,
                drmSourceUrl,
                drmLicenseUrl,
                downloadedFileSize,
                downloadState,
                downloadTimestamp,
                expireTimeStamp
            )
        }
    }

    @CheckResult
    fun enqueueDownloadState(
        audiobookId: String,
        chapterNo: Int,
        downloadContentKey: String,
        contentUrl: String,
        downloadedFileSize: Long,
        downloadState: DownloadState,
        downloadTimestamp: Long,
        expireTimeStamp: Long
    ): Action {
        return Action {
            // This is the same save call with 2 as the third argument. contentUrl fills the slot
            // that drmSourceUrl takes in enqueueDownload, and the DRM content id and license URL
            // slots get null.
            downloadStore.saveChapter(
                audiobookId,
                chapterNo,
                2,
                downloadContentKey,
                null,
                contentUrl,
                null,
                downloadedFileSize,
                downloadState,
                downloadTimestamp,
                expireTimeStamp
            )
        }
    }

    @CheckResult
    fun enqueueLicenseUrl(
        audiobookId: String,
        chapterNo: Int,
        licenseUrl: String
    ): Action {
        return Action {
            // When run, only the license URL of the row keyed by audiobookId and chapterNo is
            // passed to the store.
            downloadStore.updateLicenseUrl(audiobookId, chapterNo, licenseUrl)
        }
    }

    @CheckResult
    fun deleteChapterAction(chapterIdProvider: AudiobookChapterIdProvider): Action {
        // Deleting one chapter reuses the list path with a one-element list, so both go through
        // deleteChapters.
        return deleteChaptersAction(listOf(chapterIdProvider))
    }

    @CheckResult
    private fun deleteChaptersAction(chapterIdProviders: List<AudiobookChapterIdProvider>): Action {
        return Action {
            downloadStore.deleteChapters(chapterIdProviders)
        }
    }

    @CheckResult
    fun clearAllAction(): Action {
        return Action {
            downloadStore.clearAllChapters()
        }
    }

    @CheckResult
    fun findChapterAction(audiobookId: String, chapterNo: Int): ResultAction<UserDownloadAudiobookChapterVO?> {
        return ResultAction {
            // This runs removeDownloadChapter and returns whatever it hands back. A ChapterKey
            // event is posted only when a chapter came back, so a null result posts nothing and
            // returns null.
            val deletedChapter = downloadStore.removeDownloadChapter(audiobookId, chapterNo)
            if (deletedChapter != null) {
                ChapterEventBus.post(ChapterKey(deletedChapter.audiobookId, deletedChapter.chapterNo))
            }
            deletedChapter
        }
    }

    @CheckResult
    fun findDownloadedChapterAction(audioBookId: String, chapterNo: Int): ResultAction<UserDownloadAudiobookChapterVO?> {
        return ResultAction {
            downloadStore.findDownloadChapter(audioBookId, chapterNo)
        }
    }

    @CheckResult
    fun loadDownloadedChaptersAction(): ResultAction<List<LocalAudiobookChapterVO>?> {
        return ResultAction {
            // If completedChapters is null, the result is null and neither chapterMapper nor
            // chapterSorter is called. If mergeDownloadedChapters returns null, loadChapters is
            // skipped the same way.
            val downloadedChapters = downloadStore.completedChapters
            val mergedChapters = downloadedChapters?.let(chapterMapper::mergeDownloadedChapters)

            mergedChapters?.let(chapterSorter::loadChapters)
        }
    }

    @CheckResult
    fun mapChaptersAction(chapters: List<LocalAudiobookChapterVO>): ResultAction<List<LocalAudiobookChapterVO>?> {
        return ResultAction {
            // Order matters: chapters are upserted first, and then downloadStore updates its rows
            // from the upserted list. Only a non-null result from that update reaches
            // loadChapters, and otherwise the action yields null.
            val mappedChapters = chapterMapper.upsertChapters(chapters)

            val filteredChapters = downloadStore.updateChapterInfoList(mappedChapters)
            filteredChapters?.let(chapterSorter::loadChapters)
        }
    }
}
