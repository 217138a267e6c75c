package interest

import app.prefs2.GeneralInfoPrefs

object InterestChecker {

    /** True until the user has picked interests. */
    fun shouldSelectInterests(): Boolean = !GeneralInfoPrefs.getInstance().isUserSetInterests
}
