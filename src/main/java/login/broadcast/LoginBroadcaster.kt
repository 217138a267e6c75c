/*
 * Announces the start and end of login and logout to receivers inside this app through local
 * broadcasts, each with a fixed action name and limited to the app's own package. The start
 * broadcasts can carry the account id, the full id without the email domain and the managed
 * cookie, read from the login SDK. The finish broadcasts carry no extras.
 */
package login.broadcast

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager

// Every broadcast ignores failures
class LoginBroadcaster(val context: Context) {
    /**
     * Created on first use, so constructing the broadcaster does not touch the broadcast manager.
     */
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(context) }

    fun sendLoginStartedBroadcast(fullId: String?) {
        runCatching {
            Intent("com.nhn.android.nid.login.started").apply {
                // Extras are added only when a session already exists; otherwise the intent goes
                // out with no extras.
                if (NidLoginManager.isLoggedIn()) {
                    putExtra("id", NidLoginManager.getEffectiveId())
                    putExtra("fid", NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId()))
                    // Unlike id and fid, which describe the current session, try_id is derived
                    // from the id passed in.
                    putExtra("try_id", NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(fullId)))
                    val nidCookieManager = NidCookieManager.getInstance()
                    putExtra("cookie", nidCookieManager.getNidCookie(LoginDefine.MANAGING_NNB))
                }
                setPackage(context.packageName)
                localBroadcastManager.sendBroadcast(this)
            }
        }
    }

    fun sendLoginFinishedBroadcast() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.login.finished")
            intent.setPackage(context.packageName)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    fun sendLogoutStartedBroadcast(fullId: String?) {
        runCatching {
            Intent("com.nhn.android.nid.logout.started").apply {
                // At logout the ids come from the argument, not from the login manager.
                putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
                putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
                val nidCookieManager = NidCookieManager.getInstance()
                putExtra("cookie", nidCookieManager.getNidCookie(LoginDefine.MANAGING_NNB))
                setPackage(context.packageName)
                localBroadcastManager.sendBroadcast(this)
            }
        }
    }

    fun sendLogoutFinishedBroadcast() {
        runCatching {
            val intent = Intent("com.nhn.android.nid.logout.finished")
            intent.setPackage(context.packageName)
            localBroadcastManager.sendBroadcast(intent)
        }
    }
}
