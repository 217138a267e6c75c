/*
 * Builds the shared KeystorePrefs from MainApplication.getInstance() on first use.
 */
package app.prefs2

import com.naver.naveraudio.MainApplication

object KeystorePrefsInitializer : () -> KeystorePrefs {
    override fun invoke(): KeystorePrefs = KeystorePrefs(MainApplication.getInstance())
}
