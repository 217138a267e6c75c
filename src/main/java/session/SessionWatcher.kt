package session

import android.app.Activity
import app.interests.LoginType2
import app.login3.LoginManager2
import app.prefs2.GeneralInfoPrefs

/**
 * Watches the Naver login session while the main screen lives ([start] to [stop]): a user who
 * chose Naver login but whose session was lost meanwhile gets it back through SSO.
 */
class SessionWatcher {

    private var watching = false

    fun start() {
        watching = true
    }

    fun stop() {
        watching = false
    }

    fun check(activity: Activity) {
        if (!watching) return
        if (GeneralInfoPrefs.getInstance().loginType == LoginType2.NAVER && !LoginManager2.isLoggedIn()) {
            LoginManager2.requestSsoLogin(activity, null)
        }
    }
}
