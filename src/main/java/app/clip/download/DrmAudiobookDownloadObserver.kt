/*
 * Handles download state callbacks for DRM audiobook downloads and ignores every other
 * DownloadInfo type. Each callback checks the type, casts, and copies its fields into locals. It
 * then records the state through updateDownloadStatus, or through removeChapter on cancel, and
 * reports an AudiobookChapter2 event to Tracker. Completion is the only asynchronous path: it
 * loads the audiobook on the io scheduler and derives an expiry timestamp before it records
 * anything. Each repository and Rx call is subscribed to and then left alone, so no callback waits
 * for its writes to finish.
 */
package app.clip.download

import android.annotation.SuppressLint
import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.ChapterRepository
import app.download3.DownloadState
import app.download4.AudiobookChapter2
import app.download5.DownloadInfo2 as DownloadInfo
import app.event4.EventFactory
import app.event4.EventType
import app.live.ModelProviderManager
import app.playback.media.PlaybackTarget
import io.reactivex.schedulers.Schedulers
import app.script2.DownloadRepository
import app.thumbnail.ThumbnailCache
import app.tracking.Tracker
import app.util.format2.TotalDownloadManager
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.SaleUnitGroup
import com.naver.naveraudio.legacy.vo.UserRightType
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.math.max

/**
 * Holds no state of its own, so one instance can serve any number of downloads; the downloadApi
 * getter is the only member shared by the callbacks.
 */
class DrmAudiobookDownloadObserver : DownloadStateListener {

    companion object {
        /**
         * Compared with the audiobook's saleType; a match makes calcExpireTimeStamp skip the sale
         * units entirely.
         */
        private const val SALE_TYPE_FREE = "FREE"
    }

    /**
     * 다운로드 만료 시간  = 대여 또는 소장상품의 사용 만료시간 이며, 둘 다 있다면 더 긴값으로 설정
     * 대여만 있다면 대여상품, 소장만 있다면 소장상품 , 둘 다 없다면 0 을 리턴
     */
    private fun calcExpireTimeStamp(response: AudiobookVO): Observable<Long> {
        val saleType = response.saleType

        val productSaleUnitRental = response.getProductSaleUnit(SaleUnitGroup.RENTAL)
        val productSaleUnitPurchase = response.getProductSaleUnit(SaleUnitGroup.PURCHASE)

        if (saleType == SALE_TYPE_FREE) {
            // Long.MAX_VALUE is the expiry for free titles, whatever rights the sale units hold.
            return Observable.just(Long.MAX_VALUE)
        } else {
            val expireTimeRental = productSaleUnitRental?.getUserRight(UserRightType.DOWNLOAD)?.useExpireTimestamp ?: 0L
            val expireTimePurchase = productSaleUnitPurchase?.getUserRight(UserRightType.DOWNLOAD)?.useExpireTimestamp ?: 0L
            // Example: rental 1_000 and purchase 5_000 give 5_000; rental 1_000 with no purchase
            // unit gives max(1_000, 0) = 1_000; no unit or no DOWNLOAD right gives 0.
            return Observable.just(max(expireTimeRental, expireTimePurchase))
        }

    }

    /**
     * The Disposables returned by subscribe are dropped, so the completion chains below cannot be
     * cancelled from this class.
     */
    @SuppressLint("CheckResult")
    override fun onCompleted(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        // The guard above makes this cast always succeed, and Kotlin smart-casts downloadInfo for
        // the rest of the method.
        downloadInfo as DrmAudiobookDownloadInfo

        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo
        val userId = downloadInfo.downloadContentKey
        val drmContentId = downloadInfo.drmContentId
        val drmLicenseUrl = downloadInfo.drmLicenseUrl
        val drmSourceUrl = downloadInfo.drmSourceUrl
        // The file is complete here, so totalFileSize is used for both the downloaded and the
        // total byte counts.
        val downloadedFileSize = downloadInfo.totalFileSize
        val audiobookTitle = downloadInfo.audiobookTitle
        val chapterTitle = downloadInfo.chapterTitle

        // Everything after this runs only once the audiobook is loaded; if the lookup fails, no
        // status, event, thumbnail or script step runs for this chapter.
        AudiobookRepository.instance.getAudioBook(audiobookId)
            .subscribeOn(Schedulers.io())

            .flatMapObservable {
                // Turns the loaded audiobook into a one-item Observable, so the subscribe block
                // below runs exactly once with the expiry value.
                calcExpireTimeStamp(it)
            }
            .subscribe { expireTimestamp ->
                updateDownloadStatus(audiobookId, chapterNo, userId, drmContentId, drmSourceUrl, drmLicenseUrl, downloadedFileSize, DownloadState.COMPLETED, expireTimestamp)

                // Sent after the COMPLETED status write is enqueued; this is the only
                // updateDownloadStatus call that passes a non-zero default expiry.
                EventFactory.createChapterEventById(audiobookId, chapterNo, true, EventType.DOWNLOAD).send()

                // The event carries the DRM values in these fields: narrator gets the content id,
                // coverUrl the source URL, thumbnailUrl the license URL, path the audiobook title,
                // plus the computed rightExpireTimestamp.
                AudiobookChapter2(audiobookId, chapterNo).apply {
                    author = userId
                    state = DownloadState.COMPLETED
                    downloadedBytes = downloadedFileSize
                    totalBytes = downloadedFileSize
                    narrator = drmContentId
                    coverUrl = drmSourceUrl
                    thumbnailUrl = drmLicenseUrl
                    path = audiobookTitle
                    title = chapterTitle
                    rightExpireTimestamp = expireTimestamp
                }.also { event ->
                    TotalDownloadManager.onDownloadCompleted(audiobookId, chapterNo)
                    Tracker.track(event)
                }.also {
                    // cache thumbnail image locally
                    ThumbnailCache.cacheLocally(audiobookId, chapterNo, downloadInfo.thumbnailUrl)
                }

                // A second, nested chain loads the chapter; it is not tied to the outer
                // subscription and is started once per completed download.
                PlaybackTarget.ChapterTarget(downloadInfo.audiobookId, downloadInfo.chapterNo).also { target ->
                    ChapterRepository.getChapter2(target)
                            .observeOn(Schedulers.io())
                            .subscribe { chapter ->
                                if (chapter.chapterVO.isScriptUse) {
                                    // rxCompletable runs the suspending clearScript call only when
                                    // subscribed, and only for chapters whose chapterVO has
                                    // isScriptUse set.
                                    rxCompletable {
                                        DownloadRepository().clearScript(target)
                                    }.subscribe()
                                }
                            }
                }
            }
    }

    /**
     * Called for progress updates; each call writes the current downloadedFileSize with the
     * DOWNLOADING state and tracks a byte-count event.
     */
    override fun onDownloading(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        downloadInfo as DrmAudiobookDownloadInfo

        val userId = downloadInfo.downloadContentKey
        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo
        val audiobookTitle = downloadInfo.downloadContentKey
        val drmContentId = downloadInfo.drmContentId
        val drmLicenseUrl = downloadInfo.drmLicenseUrl
        val drmSourceUrl = downloadInfo.drmSourceUrl
        val downloadedFileSize = downloadInfo.downloadedFileSize
        val totalFileSize = downloadInfo.totalFileSize

        // expireTimeStamp is left at its default of 0 while the download is in progress.
        updateDownloadStatus(audiobookId, chapterNo, audiobookTitle, drmContentId, drmSourceUrl, drmLicenseUrl, downloadedFileSize, DownloadState.DOWNLOADING)

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.DOWNLOADING
            totalBytes = totalFileSize
            downloadedBytes = downloadedFileSize
        }.also { event ->
            Tracker.track(event)
        }
    }

    /**
     * Records DOWNLOAD_READY with -1 as the stored size, as onWaiting does, while the tracked
     * event still carries both byte counts from the download info.
     */
    override fun onDownloadReady(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        downloadInfo as DrmAudiobookDownloadInfo

        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo
        val userId = downloadInfo.downloadContentKey
        val drmContentId = downloadInfo.drmContentId
        val drmLicenseUrl = downloadInfo.drmLicenseUrl
        val drmSourceUrl = downloadInfo.drmSourceUrl
        val downloadedFileSize = downloadInfo.downloadedFileSize
        val totalFileSize = downloadInfo.totalFileSize

        updateDownloadStatus(audiobookId, chapterNo, userId, drmContentId, drmSourceUrl, drmLicenseUrl, -1, DownloadState.DOWNLOAD_READY)

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.DOWNLOAD_READY
            totalBytes = totalFileSize
            downloadedBytes = downloadedFileSize
        }.also { event ->
            Tracker.track(event)
        }
    }

    /**
     * Unlike the other callbacks, cancel removes the chapter through removeChapter instead of
     * writing a status, then tracks two events: CANCELED and then NONE.
     */
    override fun onCanceled(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        downloadInfo as DrmAudiobookDownloadInfo

        val userId = downloadInfo.downloadContentKey
        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo
        val sentFileSize = downloadInfo.totalFileSize
        val audiobookTitle = downloadInfo.audiobookTitle
        val chapterTitle = downloadInfo.chapterTitle

        removeChapter(audiobookId, chapterNo)

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.CANCELED
            downloadedBytes = sentFileSize
            totalBytes = 0L
            path = audiobookTitle
            title = chapterTitle
        }.also { event ->
            Tracker.track(event)
        }

        // The second event repeats the first with state NONE;
        // TotalDownloadManager.onDownloadDeleted runs before it is tracked.
        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.NONE
            downloadedBytes = sentFileSize
            totalBytes = 0L
            path = audiobookTitle
            title = chapterTitle
        }.also { event ->
            TotalDownloadManager.onDownloadDeleted(audiobookId, chapterNo)
            Tracker.track(event)
        }
    }

    /**
     * Stores ERROR with a size of 0, then tracks one event object twice, changing its state in
     * between.
     */
    override fun onError(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        downloadInfo as DrmAudiobookDownloadInfo

        val userId = downloadInfo.downloadContentKey
        val audiobookId = downloadInfo.audiobookId
        val audiobookTitle = downloadInfo.chapterTitle
        val chapterNo = downloadInfo.chapterNo
        val drmContentId = downloadInfo.drmContentId
        val drmLicenseUrl = downloadInfo.drmLicenseUrl
        val drmSourceUrl = downloadInfo.drmSourceUrl
        val totalFileSize = downloadInfo.totalFileSize

        updateDownloadStatus(audiobookId, chapterNo, userId, drmContentId, drmSourceUrl, drmLicenseUrl, 0, DownloadState.ERROR)

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.ERROR
            downloadedBytes = totalFileSize
            totalBytes = 0L
            narrator = drmContentId
            coverUrl = drmSourceUrl // error 시점에 drm content 를 넘겨줌.
            thumbnailUrl = drmLicenseUrl
            title = audiobookTitle
        }.also { event ->
            TotalDownloadManager.onDownloadFailed(audiobookId, chapterNo)
            Tracker.track(event)
            // the same event is sent again after being reset to NONE
            event.state = DownloadState.NONE
            Tracker.track(event)
        }
    }

    /**
     * Shows the storage toast right after the type check; nothing is written to the repository,
     * and only a NOT_ENOUGH_STORAGE event is tracked.
     */
    override fun onNotEnoughStorage(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        ToastUtils.showToastResource(R.string.not_enough_storage)

        downloadInfo as DrmAudiobookDownloadInfo

        val userId = downloadInfo.downloadContentKey
        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.NOT_ENOUGH_STORAGE
        }.also { event ->
            Tracker.track(event)
        }
    }

    /**
     * Records WAITING with -1 as the stored size and tracks an event that has only the author and
     * the state set.
     */
    override fun onWaiting(downloadInfo: DownloadInfo) {
        if (!isDrmDownloadInfo(downloadInfo))
            return

        downloadInfo as DrmAudiobookDownloadInfo

        val audiobookId = downloadInfo.audiobookId
        val chapterNo = downloadInfo.chapterNo
        val userId = downloadInfo.downloadContentKey
        val drmContentId = downloadInfo.drmContentId
        val drmLicenseUrl = downloadInfo.drmLicenseUrl
        val drmSourceUrl = downloadInfo.drmSourceUrl

        updateDownloadStatus(audiobookId, chapterNo, userId, drmContentId, drmSourceUrl, drmLicenseUrl, -1, DownloadState.WAITING)

        AudiobookChapter2(audiobookId, chapterNo).apply {
            author = userId
            state = DownloadState.WAITING
        }.also { event ->
            Tracker.track(event)
        }
    }

    /**
     * A getter, not a stored field, so each access resolves AudiobookDownloadRepository again
     * through ModelProviderManager.
     */
    private val downloadApi
        get() = ModelProviderManager.get(AudiobookDownloadRepository::class.java)

    private fun isDrmDownloadInfo(downloadInfo: DownloadInfo): Boolean {
        return downloadInfo is DrmAudiobookDownloadInfo
    }

    /**
     * Every state write goes through here and is stamped with System.currentTimeMillis() at call
     * time. The source URL is passed as coverUrl and the license URL as thumbnailUrl. Only
     * onCompleted supplies expireTimeStamp.
     */
    private fun updateDownloadStatus(audiobookId: String, chapterNo: Int, userId: String?, drmContentId: String?, coverUrl: String?, thumbnailUrl: String?, downloadedFileSize: Long, state: DownloadState, expireTimeStamp: Long = 0L) {
        downloadApi.enqueueDownload(audiobookId, chapterNo, userId, drmContentId, coverUrl, thumbnailUrl, downloadedFileSize, state, System.currentTimeMillis(), expireTimeStamp).subscribe()
    }

    /**
     * Used only by onCanceled; the result of findChapterAction is subscribed to and then ignored.
     */
    private fun removeChapter(audiobookId: String, chapterNo: Int) {
        downloadApi.findChapterAction(audiobookId, chapterNo).subscribe()
    }
}
