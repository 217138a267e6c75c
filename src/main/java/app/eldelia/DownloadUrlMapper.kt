/*
 * Two steps of the direct download flow. A received URL either starts a download or, if empty,
 * yields one UNKNOWN failure. Any error in the flow becomes one SERVER_CONNECTION_FAILED result
 * instead of an error signal.
 */
package app.eldelia

import android.content.Context
import android.text.TextUtils
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import playback.log.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * API에서 받은 다운로드 URL로 다운로드를 진행
 */
internal fun onDownloadUrlReceived(
    context: Context,
    episode: LocalEpisodeVO,
    downloadUrl: String,
): ObservableSource<out EldeLiaHelper.DownloadResult> {
    // Only null or "" counts as empty; a URL of spaces continues to startDownload.
    if (TextUtils.isEmpty(downloadUrl)) {
        Logger2.warn("EldeLiaHelper: Failed to get download URL from API")
        return Observable.just(
            EldeLiaHelper.DownloadResult.Failed(EldeLiaHelper.DownloadError.UNKNOWN)
        )
    }

    Logger2.info("EldeLiaHelper: Got download URL from API: $downloadUrl")

    // 다운로드 진행
    return EldeLiaHelper.startDownload(context, episode, downloadUrl)
}

/**
 * 다운로드 흐름에서 발생한 오류를 서버 연결 실패 결과로 변환
 */
internal fun onDirectDownloadError(
    throwable: Throwable,
): ObservableSource<out EldeLiaHelper.DownloadResult> {
    Logger2.e(throwable, "EldeLiaHelper: Error in direct API download flow")
    return Observable.just(
        EldeLiaHelper.DownloadResult.Failed(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED)
    )
}
