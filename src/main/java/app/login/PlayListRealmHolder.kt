/*
 * Holds a single RealmHelper for the playlist database and hands out Realm instances from it. init
 * must run before getRealm, which otherwise throws.
 */
package app.login

import android.content.Context
import app.realm2.RealmMigrationCallback
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.playlist.PlayListCommonModule
import io.realm.Realm

object PlayListRealmHolder : RealmProvider {

    /**
     * Null until init runs; a second call to init replaces it.
     */
    private var realmHelper: RealmHelper? = null

    override fun getRealm(): Realm {
        // 초기화 전에 요청하면 예외를 던짐
        val helper = realmHelper ?: throw IllegalStateException("realmHelper == null")
        return helper.getRealmInstance(MainApplication.getInstance())
    }

    fun init(context: Context) {
        RealmHelper(
            "playlist.realm",
            PlayListCommonModule(),
            1L,
            RealmMigrationCallback()
        ).also {
            // Stored before closeRealm is called on the same helper, so the field keeps it after
            // that call.
            this.realmHelper = it
        }.closeRealm(context)
    }
}
