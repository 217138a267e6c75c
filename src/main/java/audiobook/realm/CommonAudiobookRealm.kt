/*
 * Provides the shared audiobook Realm: init builds a RealmHelper for a fixed file with schema
 * version 8 and an audiobook migration. getRealm opens instances from that helper and throws
 * IllegalStateException until init has run.
 */
package audiobook.realm

import android.content.Context
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import audiobook.migration.AudiobookRealmMigration
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.audiobook.AudiobookCommonModule
import io.realm.Realm

object CommonAudiobookRealm: RealmProvider {
    private var realmHelper: RealmHelper? = null

    override fun getRealm(): Realm {
        val helper = realmHelper ?: throw IllegalStateException("realmHelper == null")
        // Uses the application instance as the context, not the context passed to init.
        return helper.getRealmInstance(MainApplication.getInstance())
    }

    fun init(context: Context) {
        this.realmHelper = RealmHelper("audiobook_common.realm",
            AudiobookCommonModule(), 8L, AudiobookRealmMigration())
        realmHelper?.closeRealm(context)
    }
}
