/*
 * Holds the Realm setup for sync script data and hands out Realm instances through RealmProvider.
 * init must run first and succeed. It picks an encrypted file when a key is available and a
 * separate unencrypted file otherwise. Any exception is only logged, leaving realmHelper unset, so
 * getRealm would then throw.
 */
package ixtatra

import android.content.Context
import android.util.Log
import app.monitor.NeloLogger
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.script.SyncScriptRealmModule
import io.realm.Realm
import playback.log.Logger2
import migration.SyncScriptMigration
import realm.crypto.getRealmKey

object SyncScriptDbManager : RealmProvider {
    /**
     * Uses the application instance, not the context passed to init.
     */
    override fun getRealm(): Realm =
        realmHelper.getRealmInstance(MainApplication.getInstance())

    private lateinit var realmHelper: RealmHelper

    fun init(context: Context) {
        try {
            val key = getRealmKey(context)
            realmHelper = if (key != null) {
                RealmHelper("sync_script.realm", SyncScriptRealmModule(), 1L, SyncScriptMigration(), key)
            } else {
                RealmHelper("sync_script_fb.realm", SyncScriptRealmModule(), 1L, SyncScriptMigration()).apply {
                    closeRealm(context)
                }
            }
        } catch (e: Exception) {
            Logger2.error(e, "Failed to initialize IxtaTraDBManager")
            NeloLogger.logWarning("REALM_SYNC_SCRIPT_INIT_ERROR", Log.getStackTraceString(e))
        }
    }
}
