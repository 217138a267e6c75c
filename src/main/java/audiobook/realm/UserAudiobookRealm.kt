/*
 * Provides the per-user audiobook Realm. init picks a file name from the login state and builds a
 * RealmHelper with REALM_VERSION and a content-type migration; getRealm opens instances from that
 * helper. A user-specific file is used only under LoginState.CHECK_LOGIN with a logged-in user,
 * and every other case shares the non-login file. getRealm throws until init has run, and calling
 * init again replaces the helper, so later getRealm calls open the newly chosen file.
 */
package audiobook.realm

import android.content.Context
import app.login.LoginState
import app.login3.LoginManager2
import app.realm4.RealmHelper
import app.realm4.RealmProvider
import app.util2.HashUtils
import audiobook.migration.ContentTypeMigration
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.data.realm.modules.audiobook.AudiobookUserModule
import io.realm.Realm

object UserAudiobookRealm: RealmProvider {
    private var realmHelper: RealmHelper? = null
    /**
     * Salt for the user-id hash; changing it gives every logged-in user a new file name, so
     * earlier files would no longer be opened.
     */
    private const val userNamespace = "acme"
    private const val REALM_VERSION = 2
    private var realmFileName  = "audiobook_user_non_login.realm"

    // Logged-in users get their own realm file, named after a salted hash of the user id
    private fun buildUserRealmFileName(): String {
        val loginManager = LoginManager2
        // Even under CHECK_LOGIN, a user who is not logged in falls back to the shared non-login
        // file.
        return if (loginManager.isLoggedIn) {
            val userId = loginManager.loginUserId
            String.format("audiobook_user_%s.realm",
                HashUtils.hashWithSalt(userId, userNamespace))
        } else {
            "audiobook_user_non_login.realm"
        }
    }

    override fun getRealm(): Realm {
        val helper = realmHelper ?: throw IllegalStateException("realmHelper == null")
        return helper.getRealmInstance(MainApplication.getInstance())
    }

    /**
     * Returns the helper's open-instance count, not REALM_VERSION, and 0 before init.
     */
    val realmVersion: Int
        get() = realmHelper?.openInstanceCount ?: 0

    fun init(context: Context, userDBType: LoginState) {
        val fileName = when(userDBType) {
            LoginState.CHECK_LOGIN -> {
                buildUserRealmFileName()
            }
            else -> {
                "audiobook_user_non_login.realm"
            }
        }
        // The schema version is widened to Long for the helper.
        this.realmHelper = RealmHelper(fileName, AudiobookUserModule(),
           REALM_VERSION.toLong() , ContentTypeMigration())
        realmHelper?.closeRealm(context)
    }
}
