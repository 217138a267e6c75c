/*
 * Resets downloaded audiobook chapters, deletes their files, and builds the download-complete
 * message. Both completion entry points run each chapter through remove. That call deletes the
 * audio file, resets size, state and timestamp on the chapter, passes it to the repository's
 * deleteChapterAction, deletes the cover image file and clears the chapter's playback script. A
 * tracking event follows. Audio paths sit under the external files directory in a per-user folder.
 * Image names come from the URL hash plus the extension resolved by FileExtensionResolver.
 */
package app.download7

import app.audiobook.download.AudiobookDownloadRepository
import app.download3.DownloadState
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.playback.media.PlaybackTarget
import app.script2.DownloadRepository
import app.util3.StringUtils
import app.tracking.Tracker
import app.util3.FileUtils
import app.util2.HashUtils
import audiobook.event.AllChaptersDownloadedEvent
import audiobook.event.ChapterKey
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import java.util.Locale
import kotlinx.coroutines.rx2.rxCompletable

object AudiobookDownloadUtils : FileExtensionResolver {
    /**
     * Used only to clear chapter scripts at the end of remove.
     */
    private val downloadRepository = DownloadRepository()

    /**
     * Looked up from ModelProviderManager on every call rather than cached.
     */
    private fun getAudiobookApi(): AudiobookDownloadRepository {
        return ModelProviderManager.INSTANCE.get(AudiobookDownloadRepository::class.java)
    }

    /**
     * Returns null when the external files directory is unavailable. For example, "/x" with id
     * "42" gives "/x/audio/audiobook/<user folder>/42/".
     */
    private fun buildChapterDirectory(audiobookId: String): String? {
        val externalFilesDir = FileUtils.getExternalFilesDirPath()
        if (StringUtils.isNullOrEmpty(externalFilesDir)) {
            return null
        }

        return "$externalFilesDir/audio/audiobook/${getAudiobookFolder()}/$audiobookId/"
    }

    /**
     * The chapter file is named audiobook_<chapterNo>.m4a, e.g. chapter 3 gives audiobook_3.m4a. A
     * null chapter or a missing directory yields null.
     */
    private fun buildChapterFilePath(chapterVO: LocalAudiobookChapterVO?): String? {
        if (chapterVO == null) {
            return null
        }
        val chapterDirectory = buildChapterDirectory(chapterVO.chapterVO.audiobookId)
        return if (StringUtils.isNullOrEmpty(chapterDirectory)) {
            null
        } else "$chapterDirectory/${"audiobook_"}${chapterVO.chapterVO.chapterNo}${".m4a"}"

    }

    /**
     * Gives a per-user folder as a salted hash of the login id, so each account's downloads sit in
     * separate directories. It returns null when logged out.
     */
    private fun getAudiobookFolder(): String? {
        val loginManager = LoginManager2
        return if (loginManager.isLoggedIn) HashUtils.hashWithSalt(
            loginManager.loginUserId,
            "audiobook"
        ) else null
    }

    /**
     * The same URL always gives the same name. String.hashCode can be negative, so a name may
     * start with '-'; e.g. ".../cover.png" becomes "<hash>.png".
     */
    private fun buildFileName(url: String): String {
        return url.hashCode().toString() + getFileExtension(url)
    }

    /**
     * @param episodeTitle 다운로드 완료된 에피소드 제목
     * @return 다운로드 완료 메시지
     */
    fun getDownloadCompleteMessage(episodeTitle: String?): String {
        // A null title gets the generic message. Otherwise the shortened title is formatted into
        // the template using the default locale.
        return if (episodeTitle == null) {
            MainApplication.getInstance().getString(R.string.download_complete)
        } else String.format(
            Locale.getDefault(),
            MainApplication.getInstance().getString(R.string.cdata_download_complete),
            truncateTitle(
                episodeTitle
            )
        )
    }

    /**
     * 다운로드 완료된 에피소드 제목은 16자까지 보여주고 '...' 처리한다.
     *
     * @param episodeTitle 에피소드 제목
     * @return 줄임표 처리된 에피소드 제목
     */
    private fun truncateTitle(episodeTitle: String?): String? {
        // A 20-character title becomes its first 16 characters plus "..." (19 in total). Null,
        // empty or titles of up to 16 characters come back unchanged.
        if (!StringUtils.isNullOrEmpty(episodeTitle)) {
            if (episodeTitle != null) {
                if (episodeTitle.length > 16) {
                    val truncatedTitle: String = episodeTitle.substring(0, 16)
                    return "$truncatedTitle..."
                }
            }
        }
        return episodeTitle
    }

    fun removeAudiobookFiles(audiobookId: String) {
        FileUtils.deleteRecursivelyAsync(DownloadFileManager.getAudiobookDirPath(audiobookId))
    }

    /**
     * No URL means no image to delete. The name is appended directly to the chapter directory
     * string, with no separator added here.
     */
    fun removeChapterFile(audiobookId: String, chapterNo: Int, url: String?) {
        if (url == null) {
            return
        }
        val chapterDirectory = DownloadFileManager.getChapterDirPath(audiobookId, chapterNo)
        val outputFileName = buildFileName(url)
        FileUtils.deleteFileAsync(chapterDirectory + outputFileName)
    }

    fun completeChapterDownload(localAudiobookChapterVO: LocalAudiobookChapterVO) {
        remove(localAudiobookChapterVO)
        Tracker.INSTANCE.track(
            ChapterKey(
                localAudiobookChapterVO.chapterVO.audiobookId,
                localAudiobookChapterVO.chapterVO.chapterNo
            )
        )
    }

    /**
     * Sends a single AllChaptersDownloadedEvent after all resets, even when the list is empty.
     */
    fun completeChapterDownloads(localChapterVOList: List<LocalAudiobookChapterVO>) {
        for (chapterVO in localChapterVOList) {
            remove(chapterVO)
        }
        Tracker.INSTANCE.track(AllChaptersDownloadedEvent())
    }

    /**
     * 챕터 파일과 이미지 파일을 지우고 다운로드 상태를 초기화한 뒤 재생 스크립트도 지운다.
     *
     * @param chapterVO 초기화 대상 챕터
     */
    private fun remove(chapterVO: LocalAudiobookChapterVO) {
        // Without a path the method returns before any state change, repository call or script
        // clear.
        val path = buildChapterFilePath(chapterVO)
        if (StringUtils.isNullOrEmpty(path)) {
            return
        }
        FileUtils.deleteFileAsync(path)
        // Fields are reset before deleteChapterAction, so the action receives the cleared values.
        chapterVO.downloadedFileSize = 0
        chapterVO.downloadState = DownloadState.NONE
        chapterVO.downloadTimestamp = System.currentTimeMillis()
        getAudiobookApi().deleteChapterAction(chapterVO).execute()
        removeChapterFile(
            chapterVO.audiobookId,
            chapterVO.chapterNo,
            chapterVO.imageUrl
        )
        val playbackTarget =
            PlaybackTarget.ChapterTarget(chapterVO.audiobookId, chapterVO.chapterNo)
        // The Completable starts on subscribe with no handlers, and remove does not wait for it.
        rxCompletable { downloadRepository.clearScript(playbackTarget) }.subscribe()
    }
}
