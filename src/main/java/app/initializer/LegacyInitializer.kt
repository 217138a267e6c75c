/*
 * Keeps one RealmHelper for the fixed file play_record.realm, with the same module, schema version
 * 1 and migration that ExtraInitializer uses, and opens realms through it with the application
 * context.
 */
package app.initializer

import android.content.Context
import app.migration.PlayRecordMigration
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.playrecord.PlayRecordModule
import io.realm.Realm

/**
 * The play-record realm that PlayRecordRepository reads and writes. Throws until init has run.
 */
object LegacyInitializer : RealmProvider {
    private var realmHelper: RealmHelper? = null

    override fun getRealm(): Realm {
        val helper = realmHelper ?: throw IllegalStateException("realmHelper == null")
        return helper.getRealmInstance(MainApplication.getInstance())
    }

    fun init(context: Context) {
        // Each call replaces the helper; unlike ExtraInitializer, the file name never depends on
        // the login.
        realmHelper = RealmHelper("play_record.realm", PlayRecordModule(), 1L, PlayRecordMigration())
        realmHelper?.closeRealm(context)
    }
}
