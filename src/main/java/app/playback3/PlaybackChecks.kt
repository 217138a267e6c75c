/*
 * Classifies the current playback from its state and the media decoded from its source. The three
 * checks are a sample still loading, a sample played to completion, and an errored chapter or
 * sample that has a local DRM uri. The object exposes the first two as static methods so Java
 * callers can reach them.
 */
package app.playback3

import app.playback.media.isChapter
import app.playback.media.isSample
import app.playback.media.mediaFromSource
import com.naver.playback.Playback
import com.naver.playback.PlaybackState
import sori.player.SoriPlayerManager

private fun Playback.hasDrmLocalUri(): Boolean {
    // Only the key's presence matters; its value is never read.
    return source.extras?.get("DRM_CONTENT_LOCAL_URI") != null
}

/**
 * 샘플 소스를 로딩 중인지 확인한다.
 */
val Playback.isDownloadPending: Boolean
    get() {
        return state == PlaybackState.LOADING_SOURCE &&
            (source.mediaFromSource()?.isSample() ?: false)
    }

fun SoriPlayerManager.isDownloadErrorRecoverable(): Boolean {
    val playback = snapshot.playback
    // Media that cannot be decoded counts as neither chapter nor sample, so the check yields
    // false.
    return playback.state == PlaybackState.ERROR &&
        playback.hasDrmLocalUri() &&
        playback.source.mediaFromSource().let { media ->
            (media?.isChapter() ?: false) ||
                (media?.isSample() ?: false)
        }
}

/** The checks above as their callers name them, for Kotlin and Java alike. */
object PlaybackChecks {

    @JvmStatic
    fun isDownloadPending(playback: Playback): Boolean = playback.isDownloadPending

    /**
     * 샘플 재생이 끝까지 재생되었는지 확인한다.
     */
    @JvmStatic
    fun isPreviewFinished(playback: Playback): Boolean =
        playback.state == PlaybackState.COMPLETED &&
            (playback.source.mediaFromSource()?.isSample() ?: false)
}
