package app.prefs2

import com.naver.naveraudio.MainApplication

object GeneralInfoPrefsInitializer : () -> GeneralInfoPrefs {
    /**
     * Runs once, on first GeneralInfoPrefs.getInstance() call.
     */
    override fun invoke(): GeneralInfoPrefs = GeneralInfoPrefs(MainApplication.getInstance())
}
