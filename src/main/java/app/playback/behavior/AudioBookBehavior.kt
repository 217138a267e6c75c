/*
 * Turns a chapter Media into one the player can start. It loads the chapter synchronously and
 * requires the chapter to be synced or the user to be logged in. It makes the chapter the
 * playlist's current item and builds the notification metadata. It then picks the start position
 * and a download source. A finished DRM download or a non-DRM download with its key and URL is
 * played from the download. Otherwise it streams by audio id. The repository and API calls use
 * blockingGet, so resolve blocks its calling thread until they finish.
 */
package app.playback.behavior

import app.audiobook.chapter.isCompleted
import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.repository.ChapterRepository
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.monitor.NeloLogger
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playback.media.isChapter
import app.playback.media.toId
import app.playback3.PlaybackEndChecks
import app.playback3.SleepTimerIcons
import audiobook.download2.fetchDrmDownloadKey
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.network.api.response.UserChaptersInfo
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.naveraudio.player.model.DownloadInfo
import com.naver.naveraudio.player.model.Media
import playback.log.Logger2
import error.ParseException2
import error.TimeoutException2
import playlist.PlayList

class AudioBookBehavior : PlaybackBehavior() {

    override fun resolve(media: Media): Media {
        // Any other media type throws IllegalArgumentException. PlaybackBehavior.onError has no
        // case for it, so it reaches the generic branch.
        if (!media.isChapter()) {
            throw IllegalArgumentException("AudioBookPlayerBehavior : $media isn't mine.")
        }

        // Throws if the repository yields null or an object that is not a LocalAudiobookChapterVO.
        val target = ChapterRepository.getChapter2(
                ChapterTarget(media.parentId, media.itemId.toInt()))
                .blockingGet()!! as LocalAudiobookChapterVO

        // PlaybackBehavior.onError turns TimeoutException2 into a login snackbar.
        if (!target.synced && !LoginManager2.isLoggedIn) {
            throw TimeoutException2("couldn't play audio book without login")
        }

        PlayList.setCurrentItem(target)

        // Holds the start position in milliseconds, not the chapter length.
        var duration = -1L

        val metadata = NotificationMetadata(target.chapterVO.audiobookTitle,
                target.chapterVO.chapterTitle,
                target.imageUrl,
                SleepTimerIcons.getSleepTimerIcon(),
                SleepTimerIcons.getSleepTimerAfterIcon())

        // -1 means the caller gave no position, so the saved record is consulted. That lookup can
        // itself return -1 when the chapter is already finished.
        if (media.initialPosition == -1L) {
            // playPosition request
            duration = resolvePlayPosition(media.toId(), target)
        } else {
            duration = media.initialPosition
        }

        val info = when {
            target.downloadContentType == 1 -> { // drm
                // An unfinished DRM download gives null info, so the chapter streams instead.
                if (target.isCompleted()) {
                    if (target.drmLicenseUrl.isNullOrBlank()) {
                        // license missing: fetch it again before playing
                        val myUserId = LoginManager2.loginUserId
                        var audioId: String? = null
                        try {
                            // Reloads the chapter by audiobook id and chapter number to get its
                            // audioId, which the license request needs.
                            val localVao: LocalAudiobookChapterVO =
                                    ChapterRepository.getChapter2(
                                            ChapterTarget(target.audiobookId,
                                                    target.chapterNo))
                                            .blockingGet() as LocalAudiobookChapterVO
                            audioId = localVao.audioId
                            val licenseUrl = fetchDrmDownloadKey(
                                    localVao.audiobookId,
                                    localVao.chapterNo,
                                    audioId!!,
                                    myUserId).blockingGet() as String?
                            NeloLogger.logFatal("DrmLicenseException", "${target.contentsId} / $audioId / [${target.drmLicenseUrl?.hashCode()} -> ${licenseUrl?.hashCode()}]")
                            // Updates only the in-memory target. The four-field check below still
                            // rejects a blank result.
                            target.drmLicenseUrl = licenseUrl
                        } catch (e: Exception) {
                            NeloLogger.logException(e, "DrmLicenseException", "${target.contentsId} / $audioId")
                            // Any failure here, including the null audioId from the !!, becomes
                            // ParseException2. onError shows the license-renewal-failed toast for
                            // it.
                            throw ParseException2("audioId == null")
                        }
                    }

                    val ck = target.downloadContentKey
                    val cu = target.downloadUrl
                    val id = target.drmContentId
                    val lu = target.drmLicenseUrl

                    // If any of the four values is blank, the failure is logged and info becomes
                    // null, so playback falls back to streaming rather than failing.
                    if (cu.isNullOrBlank() || ck.isNullOrBlank() || id.isNullOrBlank() || lu.isNullOrBlank()) {
                        NeloLogger.logFatal("DrmInvalidInfoException", "$ck / $cu / $id / $lu")
                        null
                    } else {
                        DownloadInfo.DrmAudioBook(ck, id, cu, lu)
                    }
                } else {
                    null
                }
            }
            // Non-DRM needs only the key and URL. Unlike DRM, there is no completion check.
            target.downloadContentType == 2 -> { // non-drm
                val ck = target.downloadContentKey
                val cu = target.downloadUrl

                if (cu.isNullOrBlank() || ck.isNullOrBlank()) {
                    null
                } else {
                    DownloadInfo.NonDrmAudioBook(ck, cu)
                }
            }
            else -> {
                null
            }
        }

        // When streaming, the audio id and the first audio file's kbps are used; an empty file
        // list gives no kbps. A download sends an empty audio id and no kbps.
        val (audioId, kbps) = if (info == null) {
            // streaming
            (target.chapterVO.audioId ?: "") to target.chapterVO.audioFiles?.firstOrNull()?.kbps
        } else {
            // download
            "" to null
        }

        // Other Media fields keep their values.
        return media.copy(initialPosition = duration, audioId = audioId, targetKbps = kbps, metadata = metadata, downloadInfo = info)
    }

    /**
     * Refreshes the chapter's position from the server when logged in and online, then returns the
     * start position, or -1 if the chapter counts as finished.
     */
    private fun resolvePlayPosition(contentId: String, target: LocalAudiobookChapterVO): Long {
        if (LoginManager2.isLoggedIn &&
                NetworkStatusManager.isNetworkAvailable()) {
            try {
                val info = getAudioClipApi()
                        .getUserChaptersInfo(contentId)
                        .blockingGet() as UserChaptersInfo
                // A null record list or an empty one throws. The catch below logs it, and the
                // local record stays as it was.
                val records = info.userChapterRecords!!
                val first = records.get(0)
                // The server record wins only if it is strictly newer. For example, server
                // timestamp 2000 against local 1500 overwrites the position, timestamp and
                // completion flag and persists them. Equal timestamps keep the local values.
                if (first.timestamp > target.playRecordTimestamp) {
                    target.playPosition = first.playPositionMillisec
                    target.playRecordTimestamp = first.timestamp
                    target.isComplete = first.isComplete
                    ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
                            .saveChaptersAction(listOf(target))
                            .execute()
                }
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }

        // Checked after any server update, so a record marked complete on the server can make this
        // return -1.
        return if (PlaybackEndChecks.isChapterFinished(target)) {
            -1L
        } else target.playPosition
    }
}
