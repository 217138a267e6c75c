/*
 * Forwards script reads, inserts-or-updates and removals keyed by contents id to a
 * ScriptResponseDAO that each instance creates for itself.
 */
package app.script2

import app.script4.ScriptResponseDAO
import com.naver.naveraudio.network.api.response.ScriptResponse

class SyncScriptLocalDataSource {
    private val dataSource = ScriptResponseDAO()

    suspend fun getScript(contentsId: String) = dataSource.getScript(contentsId)

    suspend fun saveScript(response: ScriptResponse) {
        dataSource.insertOrUpdateScript(response)
    }

    suspend fun deleteScript(contentsId: String) {
        dataSource.removeScript(contentsId)
    }
}
