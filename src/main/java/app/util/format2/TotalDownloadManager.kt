/*
 * Downloads every chapter of an audiobook one chapter at a time, with one queue and one active
 * slot shared by all audiobooks. startDownload marks the id, fetches its chapters with
 * ChapterFetcher and queues the chapters still needed. startNextChapter takes the head of the
 * queue, resolves a download source and starts the download. The completed, failed, deleted and
 * cancelled hooks free the slot or drop the audiobook's queued chapters, then start the next
 * chapter, and each stage records an AudiobookTotalDownloadEvent. init must run before
 * cancelDownload, because cancelDownload reads appContext.
 */
package app.util.format2

import android.annotation.SuppressLint
import android.content.Context
import app.audiobook.chapter.isCompleted
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.network.download.DownloadManager2
import app.util2.DeviceIdUtils
import app.download4.AudiobookTotalDownloadEvent
import app.download2.DownloadTokenFetcher
import audiobook.download2.createDrmDownloadInfo
import audiobook.download2.createNonDrmDownloadRequest
import audiobook.download2.deleteAllDownloads
import app.playback.media.PlaybackTarget
import playback.log.Logger2
import app.login3.LoginManager2 as LoginManager
import app.audiobook.repository.ChapterRepository
import app.tracking.Tracker
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Collections

@SuppressLint("StaticFieldLeak")
object TotalDownloadManager {

    private lateinit var appContext: Context
    /**
     * Holds audiobook ids from start until finish, failure or cancel. The set is synchronized
     * because the fetcher's onError removes ids on a background thread, outside the object's lock.
     */
    private val downloadingIds = Collections.synchronizedSet(HashSet<String>())
    private val pendingChapters = ConcurrentLinkedQueue<LocalAudiobookChapterVO>()

    fun init(context: Context) {
        this.appContext = context.applicationContext
    }

    @Synchronized
    fun startDownload(audiobookId: String) {
        Logger2.debug("AudiobookTotalDownloadManager.startDownload() : $audiobookId")

        // A repeated call for an audiobook already in progress does nothing, so its chapters are
        // never queued twice.
        if (isDownloading(audiobookId)) {
            return
        }

        downloadingIds.add(audiobookId)

        val fetcher = ChapterFetcher(audiobookId, object : ChapterFetcher.Callback {
            override fun onChaptersLoaded(resultChapters: List<LocalAudiobookChapterVO>) {

                synchronized(TotalDownloadManager) {
                    // Chapters are fetched on a background thread. If the audiobook was cancelled
                    // or failed in the meantime, the collected chapters are dropped here.
                    if (!downloadingIds.contains(audiobookId)) {
                        Logger2.debug("Skip downloading after collecting chapters : $audiobookId")
                        return
                    }

                    // Skips sample chapters and chapters that isCompleted() reports as done.
                    val chapters = resultChapters.filterTo(ArrayList()) { !it.useSample && !it.isCompleted() }

                    if (chapters.isNotEmpty()) {
                        pendingChapters.addAll(chapters)
                        startNextChapter()
                    } else {
                        // This calls the object's own onError, which removes the id, so an
                        // audiobook with nothing left to download leaves the downloading state.
                        onError(IllegalStateException("downloadble item is empty"))
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)

                downloadingIds.remove(audiobookId)
            }
        })

        fetcher.start()
        Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 1))
    }

    @Synchronized
    private fun startNextChapter() {
        // Only one chapter downloads at a time. The completed and failed hooks call this method
        // again once the slot is free.
        if (activeDownload != null) {
            return
        }

        val vo = pendingChapters.poll()

        // When the queue is empty, poll returns null and the slot stays empty.
        activeDownload = vo?.let {
            val req = ChapterRepository.getChapter2(PlaybackTarget.ChapterTarget(it.audiobookId, it.chapterNo))
                .subscribeOn(Schedulers.io())
                .flatMap { item: LocalAudiobookChapterVO ->
                    val audioId = item.audioId ?: throw IllegalStateException("audioId == null")
                    val userId = LoginManager.instance.loginUserId
                    // A missing user id or audioId throws inside the chain. The error reaches the
                    // handler below, which fails the whole audiobook.
                    check(!userId.isNullOrEmpty()) { "Failed downloadItem() : userId == null" }
                    val key = KeyFormatter.generateKey(item.audiobookId, item.chapterNo, userId)
                    DownloadTokenFetcher().requestDownloadSource(key, audioId, "AUDIOBOOK", "audioclip", "DOWNLOAD", DeviceIdUtils.getDeviceId(MainApplication.getInstance()))
                }

            // The error handler runs on an io thread and calls the synchronized onDownloadFailed.
            // That call waits until this method has stored activeDownload, so the failed chapter
            // can be matched against the slot.
            val disposable = req.subscribe({ source ->
                Logger2.debug("## Start download :%s", it.chapterNo)

                // 0: DRM, 1: non-DRM
                when(source.type) {
                    0 -> DownloadManager2.startDownload(createDrmDownloadInfo(source, it.chapterVO))
                    1 -> DownloadManager2.startDownload(createNonDrmDownloadRequest(source, it.chapterVO))
                    else -> throw IllegalStateException("unknone type")
                }
            }, { e ->
                Logger2.e(e)
                onDownloadFailed(it.audiobookId, it.chapterNo)
            })

            DownloadingRequestChapter(it, disposable)
        }
    }

    /**
     * Reads both counts with blocking calls and treats a failed read as 0. With 10 chapters in
     * total and 10 stored locally the result is 2, while a total of 0 never gives 2.
     */
    fun getDownloadState(audiobookId: String): Int {
        val totalCount = try {
            ChapterRepository.getTotalChapterCount(audiobookId).blockingGet() ?: 0
        } catch (e: Throwable) {
            0
        }
        val localCount = try {
            ChapterRepository.observeChapterCount(audiobookId).blockingGet() ?: 0
        } catch (e: Throwable) {
            0
        }

        return when {
            totalCount > 0 && totalCount == localCount -> 2 // 완료
            isDownloading(audiobookId) -> 1 // 다운로드 중
            else -> 0 // 다운로드 전
        }
    }

    private fun isDownloading(audiobookId: String) = audiobookId in downloadingIds

    private var activeDownload: DownloadingRequestChapter? = null

    /**
     * Keeps the chapter together with the subscription for its source request, so cancelDownload
     * can dispose that subscription.
     */
    data class DownloadingRequestChapter(
        val localChapter: LocalAudiobookChapterVO, // 다운로드 요청 작품
        val disposable: Disposable
    ) {
        val audiobookId: String
            get() = localChapter.audiobookId
        val chapterNo: Int
            get() = localChapter.chapterNo
    }

    /**
     * Deleting any chapter of an audiobook in progress cancels the whole audiobook, and state 2 is
     * recorded in either case.
     */
    fun onDownloadDeleted(audiobookId: String, chapterNo: Int) {
        if (isDownloading(audiobookId)) {
            cancelDownload(audiobookId)
        }

        Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 2))
    }

    fun onDownloadCancelled(audiobookId: String) {
        if (isDownloading(audiobookId)) {
            cancelDownload(audiobookId)
        } else {
            // State 5 is recorded only when nothing is in progress; otherwise cancelDownload
            // records state 2 if it removes the id.
            Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 5))
        }
    }

    @Synchronized
    fun onDownloadCompleted(audiobookId: String, chapterNo: Int) {
        val current = activeDownload
        // An event for a chapter other than the active one leaves both the slot and the queue
        // untouched.
        val isActiveDownload = current?.audiobookId == audiobookId && current.chapterNo == chapterNo

        activeDownload = if (isActiveDownload) null else current

        if (isActiveDownload) {
            // The audiobook counts as finished only when the stored chapter count equals the
            // total; otherwise its remaining chapters stay queued. startNextChapter runs in both
            // cases and may pick a chapter of another audiobook.
            if (getDownloadState(audiobookId) == 2) {
                downloadingIds.remove(audiobookId)

                Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 3))
            }
            startNextChapter()
        }
    }

    @Synchronized
    fun onDownloadFailed(audiobookId: String, chapterNo: Int) {
        val current = activeDownload
        val isActiveDownload = current?.audiobookId == audiobookId && current.chapterNo == chapterNo

        activeDownload = if (isActiveDownload) null else current

        if (isActiveDownload) {
            downloadingIds.remove(audiobookId)
            // One failed chapter drops every queued chapter of the same audiobook, while chapters
            // of other audiobooks stay queued.
            pendingChapters.removeAll { (it != null) && (it.audiobookId == audiobookId) }

            Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 4))
            startNextChapter()
        }
    }

    @Synchronized
    fun cancelDownload(audiobookId: String) {
        Logger2.debug("AudiobookTotalDownloadManager.cancelDownload() : $audiobookId")

        deleteAllDownloads(appContext, audiobookId, LoginManager.instance.loginUserId)

        val current = activeDownload

        // Only a running request for this audiobook is disposed; an active chapter of another
        // audiobook keeps the slot.
        activeDownload = if (current?.audiobookId == audiobookId) {
            current.disposable.dispose()
            null
        } else {
            current
        }

        pendingChapters.removeAll { (it != null) && (it.audiobookId == audiobookId) }

        if (downloadingIds.remove(audiobookId)) {
            Tracker.track(event = AudiobookTotalDownloadEvent(audiobookId = audiobookId, downloadState = 2))
        }

        // Refills the slot if the cancelled audiobook held it; otherwise the existing active
        // download makes this call return at once.
        startNextChapter()
    }
}
