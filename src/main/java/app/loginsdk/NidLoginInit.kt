package app.loginsdk

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.preference.NidLoginPreferenceManager
import login.LoginGlobalStatus

/**
 * Starts the login SDK for this app: its context, the service code sent with every request, and
 * whether a single sign-on is tried. The click-statistics code goes to a click sender the app
 * registers through NidNClicks.init; none is registered here. Login data stored by an older SDK
 * version is brought up to date.
 */
@Suppress("UNUSED_PARAMETER")
fun NaverLoginSdk.initNidLogin(context: Context, serviceCode: String, nClicksCode: String, useSsoLogin: Boolean) {
    NidAppContext.init(context.applicationContext)
    LoginGlobalStatus.init(context.applicationContext)
    LoginDefine.SVC = serviceCode
    LoginDefine.USE_SSO_LOGIN = useSsoLogin
    NidLoginPreferenceManager.checkNeedMigration(null)
}
