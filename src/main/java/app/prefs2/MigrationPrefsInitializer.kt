/*
 * Builds the shared MigrationPrefs from MainApplication.getInstance() on first use.
 */
package app.prefs2

import com.naver.naveraudio.MainApplication

object MigrationPrefsInitializer : () -> MigrationPrefs {
    override fun invoke(): MigrationPrefs = MigrationPrefs(MainApplication.getInstance())
}
