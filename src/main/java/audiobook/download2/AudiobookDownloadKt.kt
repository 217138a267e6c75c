/*
 * Starts, cancels and deletes audiobook chapter downloads. DRM chapters are tracked under the key
 * from DrmAudiobookDownloadInfo.buildKey, while non-DRM chapters and DRM downloads from the
 * download-manager layer are keyed with KeyFormatter.generateKey, which also takes the user id. A
 * download starts by loading the chapter, fetching a download source for its audio id, and then
 * building either a DRM or a non-DRM download request based on the source type. Deletions look up
 * the stored chapter records and branch on downloadContentType. Errors at each step are only
 * logged, and no result is returned to the caller.
 */
package audiobook.download2

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.repository.ChapterRepository
import app.callback.ResponseCallback
import app.download2.DownloadSource
import app.download2.DownloadTokenFetcher
import app.download3.DownloadType
import app.download5.AudiobookDownloadInfo
import app.download7.DownloadFileManager
import app.drm.PallyconDrmManager.INSTANCE as PallyconDrmManager
import app.live.ModelProviderManager
import playback.log.Logger2
import app.login3.LoginManager2
import app.playback.media.PlaybackTarget
import app.tracking.Tracker
import app.util.format2.KeyFormatter
import app.util.format2.TotalDownloadManager
import app.util2.DeviceIdUtils
import app.util3.FileUtils
import audiobook.event.ChapterKey
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import io.reactivex.MaybeObserver
import io.reactivex.Scheduler
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * 한꺼번에 모든 다운로드 삭제
 */
fun deleteAllDownloads(context: Context, audiobookId: String, userId: String) {
    // Every loaded chapter is cancelled as a DRM download, whatever its content type; a null list
    // cancels nothing.
    val model = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    model.loadChapters(audiobookId)
            .doOnSuccess {
                it?.forEach {
                    val downloadIdKey = DrmAudiobookDownloadInfo.buildKey(audiobookId, it.chapterNo)
                    DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, downloadIdKey)
                }
            }
            .doOnError {
                Logger2.e(it)
            }
            .subscribe()
}

/**
 * Created on first use. It is a single thread, so work subscribed on it runs one task at a time in
 * the order it was scheduled.
 */
private val ioSchedulerLazy = lazy { Schedulers.from(Executors.newFixedThreadPool(1)) }

/**
 * 단일 챕터 다운로드 삭제
 */
fun cancelDownloadChapter(context: Context, audiobookId: String, chapterNo:Int, userId: String) {
    val model = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    model.findChapterAction(audiobookId, chapterNo)
        .execute(object : ResponseCallback<UserDownloadAudiobookChapterVO?> {
            override fun onResponse(chapter: UserDownloadAudiobookChapterVO?) {
                // If no stored chapter is found, the method returns before the total-download
                // bookkeeping below.
                chapter ?: return

                // downloadContentType: 1 = DRM, 2 = non-DRM
                when (chapter.downloadContentType) {
                    1 -> {
                        // The DRM key uses only the audiobook id and chapter number, while the
                        // non-DRM key below also includes userId.
                        val downloadIdKey = DrmAudiobookDownloadInfo.buildKey(audiobookId, chapterNo)
                        DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, downloadIdKey)
                    }

                    2 -> {
                        val downloadIdKey = KeyFormatter.generateKey(chapter.audiobookId, chapter.chapterNo, userId)
                        DownloadManager2.cancelDownload(DownloadType.NON_DRM_AUDIOBOOK, downloadIdKey)
                    }
                }

                // Runs for every found chapter, including content types other than 1 and 2, which
                // cancel nothing.
                TotalDownloadManager.onDownloadDeleted(audiobookId, chapterNo)
            }

            override fun onError(code: String?) {
                Logger2.d(code)
            }
        })
}

/**
 * Fetches a download source for the audio id and starts the matching download. The disposable from
 * onSubscribe is not kept, so the request cannot be cancelled from here.
 */
private fun Context.startDownloadWithSource(audioId: String, chapter: AudiobookChapterVO, userId: String) {
    val downloadId = KeyFormatter.generateKey(chapter.audiobookId, chapter.chapterNo, userId)
    val audioDownloadTokenFetcher = DownloadTokenFetcher()

    val tokenFetcher = audioDownloadTokenFetcher.requestDownloadSource(downloadId, audioId,
            "AUDIOBOOK", "audioclip", "DOWNLOAD", DeviceIdUtils.getDeviceId(MainApplication.getInstance()))

    // Subscribes on the single-thread scheduler, so token requests run one after another.
    tokenFetcher.subscribeOn(getIoScheduler()).subscribe(object : SingleObserver<DownloadSource> {
        override fun onSubscribe(d: Disposable) {
        }

        // A source type other than 0 or 1 starts nothing.
        override fun onSuccess(downloadSource: DownloadSource) {
            // type: 0 = DRM, 1 = non-DRM
            when (downloadSource.type) {
                0 -> {
                    val drmAudiobookDownloadInfo = createDrmDownloadInfo(downloadSource, chapter)
                    DownloadManager2.startDownload(drmAudiobookDownloadInfo)
                }

                1 -> {
                    val audiobookDownloadInfo = createNonDrmDownloadRequest(downloadSource, chapter)
                    DownloadManager2.startDownload(audiobookDownloadInfo)
                }
            }
        }

        override fun onError(e: Throwable) {
            Logger2.e(e)
        }
    })
}

/**
 * Builds the DRM download record from the fetched source and the chapter. Null titles become empty
 * strings.
 */
fun createDrmDownloadInfo(downloadSource: DownloadSource, chapterItem: AudiobookChapterVO) =
        DrmAudiobookDownloadInfo(DownloadType.DRM_AUDIOBOOK).apply {
            audiobookId = chapterItem.audiobookId
            chapterNo = chapterItem.chapterNo
            downloadContentKey = downloadSource.downloadKey

            drmContentId = downloadSource.cid
            drmSourceUrl = downloadSource.url
            drmLicenseUrl = downloadSource.licenseUrl
            audiobookTitle = chapterItem.audiobookTitle ?: ""
            chapterTitle = chapterItem.chapterTitle ?: ""
            thumbnailUrl = chapterItem.imageUrl
            // The user id is read from the current login at build time, not taken from the caller.
            userId = LoginManager2.getInstance().loginUserId
            cookie = downloadSource.cookie

            // The size of the first audio file, or 0 when the chapter has no audio file.
            targetFileSize = chapterItem.audioFiles?.firstOrNull()?.fileSize ?: 0
        }

/**
 * Builds the non-DRM download request that saves into the chapter's group directory, using a file
 * name built from groupId and memberId.
 */
fun createNonDrmDownloadRequest(downloadSource: DownloadSource, chapterItem: AudiobookChapterVO): AudiobookDownloadInfo {
    // Throws IllegalStateException when the directory cannot be created.
    val directory = checkNotNull(DownloadFileManager.createAudiobookDir(chapterItem.groupId))
    val filename: String = DownloadFileManager.getAudiobookFileName(chapterItem.groupId, chapterItem.memberId)

    return AudiobookDownloadInfo(downloadSource.downloadKey,

            chapterItem.audiobookId,
            chapterItem.chapterNo,
            chapterItem.audiobookTitle ?: "",
            chapterItem.chapterTitle ?: "",
            chapterItem.imageUrl ?: "",
            downloadSource.url,
            directory,
            filename,
            DownloadType.NON_DRM_AUDIOBOOK
    )
}

/**
 * Deletes one downloaded chapter's data and, when deleteExistingLicense is true, first deletes its
 * DRM license.
 */
fun deleteDownloadChapter(context: Context, audiobookId: String, chapterNo:Int, userId: String, deleteExistingLicense: Boolean = false) {
    val model = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    model.findChapterAction(audiobookId, chapterNo)
        .execute(object : ResponseCallback<UserDownloadAudiobookChapterVO?> {
            override fun onResponse(chapter: UserDownloadAudiobookChapterVO?) {
                chapter ?: return
                // A chapter missing any of the three DRM fields is left untouched, whatever its
                // content type.
                val drmSourceUrl = chapter.drmSourceUrl ?: return
                val drmLicenseUrl = chapter.drmLicenseUrl ?: return
                val drmContentId = chapter.drmContentId ?: return

                if (deleteExistingLicense) {
                    // A failed license deletion is logged, and the download deletion still goes
                    // ahead.
                    try {
                        PallyconDrmManager.deleteLicense(MainApplication.getInstance(), drmLicenseUrl, drmSourceUrl, drmContentId)
                    } catch (e: Exception) {
                        Logger2.e(e)
                    }
                }

                when (chapter.downloadContentType) {
                    1 -> {
                        val drmAudiobookDownloadId = KeyFormatter.generateKey(chapter.audiobookId, chapter.chapterNo, userId)
                        val downloadIdKey = DrmAudiobookDownloadInfo.buildKey(chapter.audiobookId, chapter.chapterNo)

                        // drmSourceUrl was already checked for null above, so the else branch runs
                        // only when it is empty.
                        if (chapter.drmSourceUrl?.isEmpty() == false) {
                            try {
                                DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, downloadIdKey)
                                // The downloaded content is deleted under the generateKey id,
                                // while the cancel above uses the buildKey id. This branch posts
                                // no ChapterKey event.
                                PallyconDrmManager.deleteDownload(MainApplication.getInstance(), drmAudiobookDownloadId, Uri.parse(chapter.drmSourceUrl))
                            } catch (e: Exception) {
                                Logger2.e(e)
                            }
                        } else {
                            // With no source URL, only the generateKey id is cancelled, along with
                            // the audiobook's total download.
                            DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, drmAudiobookDownloadId)
                            TotalDownloadManager.cancelDownload(chapter.audiobookId)

                            Tracker.track(ChapterKey(chapter.audiobookId, chapter.chapterNo))
                        }
                    }

                    2 -> {
                        // Non-DRM chapters are plain files: the file is deleted asynchronously and
                        // a ChapterKey event is sent.
                        FileUtils.deleteFileAsync(DownloadFileManager.getAudiobookFilePath(chapter.groupId, chapter.memberId))
                        Tracker.track(ChapterKey(chapter.audiobookId, chapter.chapterNo))
                    }
                }

            }

            override fun onError(code: String?) {
                Logger2.d(code)
            }
        })
}

/**
 * 오디오북의 다운로드된 모든 챕터 삭제
 */
fun deleteAllDownloadChapters(context: Context, audiobookId: String, userId: String) {
    // Uses the same per-chapter deletion as deleteDownloadChapter, but without the null checks on
    // DRM fields and without deleting licenses.
    ChapterRepository.observeDownloadedChapters(audiobookId)
            .subscribeOn(Schedulers.io())
            .subscribe(object: MaybeObserver<List<UserDownloadAudiobookChapterVO>> {
                override fun onSuccess(downloadChapters: List<UserDownloadAudiobookChapterVO>) {
                    downloadChapters.forEach { chapter ->
                        when (chapter.downloadContentType) {
                            2 -> {
                                FileUtils.deleteFileAsync(DownloadFileManager.getAudiobookFilePath(chapter.groupId, chapter.memberId))
                                Tracker.track(ChapterKey(chapter.audiobookId, chapter.chapterNo))
                            }

                            1 -> {
                                val drmAudiobookDownloadId = KeyFormatter.generateKey(chapter.audiobookId, chapter.chapterNo, userId)
                                val downloadIdKey = DrmAudiobookDownloadInfo.buildKey(chapter.audiobookId, chapter.chapterNo)

                                if (chapter.drmSourceUrl?.isEmpty() == false) {
                                    try {
                                        DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, downloadIdKey)
                                        PallyconDrmManager.deleteDownload(MainApplication.getInstance(), drmAudiobookDownloadId,
                                                Uri.parse(chapter.drmSourceUrl))
                                    } catch (e: Exception) {
                                        Logger2.e(e)
                                    }
                                } else {
                                    DownloadManager2.cancelDownload(DownloadType.DRM_AUDIOBOOK, drmAudiobookDownloadId)
                                    TotalDownloadManager.cancelDownload(chapter.audiobookId)

                                    Tracker.track(ChapterKey(chapter.audiobookId, chapter.chapterNo))
                                }
                            }
                        }}

                    // Runs once after the loop, even for an empty list. An empty Maybe goes to
                    // onComplete instead, so this step is skipped.
                    TotalDownloadManager.onDownloadCancelled(audiobookId)
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }
                override fun onError(e: Throwable) {
                    Logger2.e(e)
                }
            })
}

/**
 * 챕터 pg, drm 다운로드
 */
@SuppressLint("CheckResult")
fun startDownloadChapterTask(context: Context, audiobookId: String, chapterNo: Int) {
    // Loads the chapter and hands it to startDownloadWithSource when it has an audio id.
    Logger2.info("startDownloadChapterTask() : ${audiobookId}_${chapterNo}")

    // Captured when the call is made, so a later login change does not affect the download id for
    // this chapter.
    val userId = LoginManager2.getInstance().loginUserId

    // Both the chapter load and the later token request subscribe on the same single-thread
    // scheduler.
    ChapterRepository.getChapter2(PlaybackTarget.ChapterTarget(audiobookId, chapterNo))
            .subscribeOn(getIoScheduler())
            .subscribe({ chapter ->
                chapter.audioId?.let { audioId ->
                    context.startDownloadWithSource(audioId, chapter.chapterVO, userId = userId)
                }
            }, { throwable ->
                Logger2.e(throwable)
            })
}

/**
 * Kotlin's default lazy mode is synchronized, so concurrent first calls still create only one
 * pool.
 */
private fun getIoScheduler(): Scheduler = ioSchedulerLazy.value
