/*
 * Fetches a script by contents id from the audio clip API, logging any exception and returning
 * null so callers can fall back to local data.
 */
package app.script2

import app.network.getAudioClipApi
import com.naver.naveraudio.network.api.response.ScriptResponse
import playback.log.Logger2

class SyncScriptRemoteDataSource {

    suspend fun getScript(contentsId: String): ScriptResponse? {
        return try {
            getAudioClipApi().getScript(contentsId)
        } catch (e: Exception) {
            Logger2.log("[getScript] Failed to load script. contentsId: $contentsId, message: ${e.message}")
            null
        }
    }
}
