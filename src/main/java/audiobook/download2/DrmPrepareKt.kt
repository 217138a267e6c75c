/*
 * Wraps two DRM setup steps in deferred Rx types, so nothing runs until subscription, and each
 * subscription runs the step again. deferPrepareDrm clears stored DRM licenses and the audiobook
 * download repository. fetchDrmDownloadKey fetches a download source, records its license URL in
 * the repository and emits that URL. Exceptions thrown inside the deferred work reach subscribers
 * as onError.
 */
package audiobook.download2

import android.content.Context
import app.audiobook.download.AudiobookDownloadRepository
import app.download2.DownloadSource
import app.download2.DownloadTokenFetcher
import app.drm.PallyconDrmManager.INSTANCE as PallyconDrmManager
import app.live.ModelProviderManager
import playback.log.Logger2
import app.util.format2.KeyFormatter
import app.util2.DeviceIdUtils
import com.naver.naveraudio.MainApplication
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * DRM 라이선스와 오디오북 다운로드 저장소를 정리하는 작업을 구독 시점까지 미뤄 Completable 로 반환합니다.
 */
fun deferPrepareDrm(context: Context): Completable {
    return Completable.defer(
            {
                // Repeats the full cleanup on each subscription.
                prepareDrmSession()
            }
    )
}

/**
 * 전달받은 오디오 ID로 DRM 다운로드 소스를 요청하고, 라이선스 URL 을 저장한 뒤 반환합니다.
 */
fun fetchDrmDownloadKey(audiobookId: String, chapterNo: Int, audioId: String, userId: String): Single<String> {
    // requestDrmKey takes userId before audioId; the arguments here are passed in that order.
    return Single.defer { requestDrmKey(audiobookId, chapterNo, userId, audioId) }
}

private fun prepareDrmSession(): CompletableSource {
    // ── DRM 저장소 정리 ─────────────────────────────────────────────────
    try {
        // A failed license clear is logged, and the repository is still cleared.
        PallyconDrmManager.clearLicenses(MainApplication.getInstance())
    } catch (e: Exception) {
        Logger2.e(e)
    }

    val model = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    model.clearAllAction().execute()

    return Completable.complete()
}

private fun requestDrmKey(audiobookId: String, chapterNo: Int, userId: String, audioId: String): SingleSource<String> {
    val downloadId = KeyFormatter.generateKey(audiobookId, chapterNo, userId)

    // blockingGet waits on the subscribing thread until the source arrives.
    val audioPlatformDrmDownloadSource = DownloadTokenFetcher().requestDownloadSource(
            downloadId,
            audioId,
            "AUDIOBOOK",
            "audioclip",
            "DOWNLOAD",
            DeviceIdUtils.getDeviceId(MainApplication.getInstance())
    ).blockingGet() as DownloadSource

    // type 0 = WIDEVINE
    if (audioPlatformDrmDownloadSource.type != 0) {
        // Any type other than 0 rejects the source, and defer turns the exception into onError.
        throw IllegalArgumentException("audioPlatformDrmDownloadSource.type != AudioEldeLiaSource.WIDEVINE")
    }

    val licenseUrl = audioPlatformDrmDownloadSource.licenseUrl

    val model = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    // A null license URL throws here, before anything is stored, and also ends as onError.
    model.enqueueLicenseUrl(audiobookId, chapterNo, licenseUrl!!).execute()

    return Single.just(licenseUrl)
}
