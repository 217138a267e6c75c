/*
 * Builds the shared CoachInfoPrefs from MainApplication.getInstance() on first use.
 */
package app.prefs2

import com.naver.naveraudio.MainApplication

object CoachInfoPrefsInitializer : () -> CoachInfoPrefs {
    override fun invoke(): CoachInfoPrefs = CoachInfoPrefs(MainApplication.getInstance())
}
