/*
 * Resolves the script for an audiobook chapter by loading the chapter, then returning the stored
 * script while its modifyTime still equals the chapter's scriptModifyTime. Otherwise the script is
 * fetched remotely and stored only when the chapter is completed. If the remote call yields
 * nothing, any stale local copy is returned instead, or null.
 */
package app.script2

import app.audiobook.chapter.isCompleted
import app.audiobook.repository.ChapterRepository
import app.playback.media.PlaybackTarget
import com.naver.naveraudio.network.api.response.ScriptResponse
import kotlinx.coroutines.rx2.await
import playback.log.Logger2

class DownloadRepository {
    private val localDataSource = SyncScriptLocalDataSource()
    private val remoteDataSource = SyncScriptRemoteDataSource()

    /**
     * Returns null, after logging, when loading the chapter throws or yields no chapter.
     */
    suspend fun getOrPutScript(params: PlaybackTarget.ChapterTarget): ScriptResponse? {

        val chapter = try {
            ChapterRepository.getChapter2(params).await()
        } catch (e: Exception) {
            Logger2.log("[getOrPutScript] Failed to load $params. ${e.message}")
            return null
        }

        if (chapter == null) {
            Logger2.log("[getOrPutScript] Audiobook chapter must not be null. $params")
            return null
        }

        val contentsId = chapter.contentsId

        // The stored script is used while it matches the chapter's script modify time
        val localScriptResponse = localDataSource.getScript(contentsId)
        if (localScriptResponse != null && localScriptResponse.modifyTime.isEqual(chapter.chapterVO.scriptModifyTime)) {
            return localScriptResponse
        }

        // A failed remote fetch falls back to the outdated local script rather than dropping it.
        val remoteScriptResponse = remoteDataSource.getScript(contentsId) ?: return localScriptResponse
        // Scripts of chapters that are not completed are never stored, so they are fetched again
        // on each call.
        if (chapter.isCompleted()) {
            localDataSource.saveScript(remoteScriptResponse)
        }

        return remoteScriptResponse
    }

    suspend fun clearScript(params: PlaybackTarget.ChapterTarget) {
        // Removes the stored script under the key taken from params.key().
        localDataSource.deleteScript(params.key())
    }
}
