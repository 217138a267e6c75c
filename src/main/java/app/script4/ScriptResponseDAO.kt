/*
 * Reads, upserts and deletes script records keyed by contentsId in the Realm opened through
 * SyncScriptDbManager, converting between the network ScriptResponse and ScriptEntity with its
 * ScriptRowEntity rows. Each call first moves to Dispatchers.IO. Reads go through readValue and
 * writes through runInTransaction, both inherited from RealmTaskRunner.
 */
package app.script4

import app.database.RealmTaskRunner
import app.script3.ScriptEntity
import app.script3.ScriptRowEntity
import app.script3.toScriptResponse
import com.naver.naveraudio.network.api.response.ScriptResponse
import io.realm.kotlin.createObject
import io.realm.kotlin.where
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixtatra.SyncScriptDbManager

class ScriptResponseDAO : RealmTaskRunner() {

    /**
     * Returns null when no entity has this contentsId; otherwise the first match is converted to a
     * ScriptResponse inside the read block.
     */
    suspend fun getScript(contentsId: String): ScriptResponse? = withContext(Dispatchers.IO) {
        readValue(SyncScriptDbManager) { realm ->
            val scriptEntity = realm.where<ScriptEntity>().equalTo("contentsId", contentsId)
                .findFirst()
            scriptEntity?.toScriptResponse()
        }
    }

    /**
     * Upserts the script: it finds the entity by contentsId or creates one with contentsId as its
     * primary key, then overwrites its flags, timestamp and rows within the same transaction.
     */
    suspend fun insertOrUpdateScript(scriptResponse: ScriptResponse) = withContext(Dispatchers.IO) {
        runInTransaction(SyncScriptDbManager) { realm ->
            val scriptEntity = realm.where<ScriptEntity>().equalTo("contentsId", scriptResponse.contentsId)
                .findFirst() ?: realm.createObject<ScriptEntity>(scriptResponse.contentsId)
            scriptEntity.apply {
                published = scriptResponse.isSync
                pinned = scriptResponse.isSyncScroll
                timestamp = scriptResponse.modifyTime.millis
                // Rows are replaced as a whole rather than merged, so the stored list follows the
                // order of scriptRows.
                items.clear()
                items.addAll(scriptResponse.scriptRows.map {
                    realm.createObject<ScriptRowEntity>().apply {
                        displayOrder = it.rowNo
                        kind = it.displayOrder
                        text = it.text
                        score = it.syncStartTime
                    }
                })
            }
        }
    }

    /**
     * Deleting a contentsId that is not stored does nothing, because findFirst returns null and
     * the safe call skips the delete.
     */
    suspend fun removeScript(contentsId: String) = withContext(Dispatchers.IO) {
        runInTransaction(SyncScriptDbManager) { realm ->
            realm.where<ScriptEntity>().equalTo("contentsId", contentsId)
                .findFirst()?.deleteFromRealm()
        }
    }

    companion object
}
