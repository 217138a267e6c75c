package app.initializer

import android.content.Context
import app.login.LoginState
import app.login3.LoginManager2
import app.migration.PlayRecordMigration
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import app.util2.HashUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.playrecord.PlayRecordModule
import io.realm.Realm

/**
 * The per-user play-record realm. Only CHECK_LOGIN with a logged-in user opens a file of its own;
 * every other state shares the non-login file. Throws until init has run.
 */
object ExtraInitializer : RealmProvider {
    private var realmHelper: RealmHelper? = null

    override fun getRealm(): Realm {
        val helper = realmHelper ?: throw IllegalStateException("realmHelper == null")
        return helper.getRealmInstance(MainApplication.getInstance())
    }

    fun init(context: Context, loginState: LoginState) {
        val fileName = if (loginState == LoginState.CHECK_LOGIN && LoginManager2.isLoggedIn) {
            String.format("play_record_user_%s.realm", HashUtils.hashWithSalt(LoginManager2.loginUserId, "naver"))
        } else {
            "play_record_non_login.realm"
        }
        realmHelper = RealmHelper(fileName, PlayRecordModule(), 1L, PlayRecordMigration())
        realmHelper?.closeRealm(context)
    }
}
