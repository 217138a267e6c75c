/*
 * Looks up API address strings by resource name for a phase. The base string resource's entry name
 * gets a phase prefix, the prefixed name is resolved in the app package, and that resource's text
 * is returned, with a scheme added in getFormattedUrl. Every lookup goes through
 * HttpClientFactory.application, so that must be set first.
 */
package app.api

import android.app.Activity
import androidx.annotation.StringRes

object ApiUrlResolver {

    @JvmStatic
    fun getFormattedUrl(@StringRes apiResId: Int, isHttpsEnabled: Boolean = true): String {
        val entryName = buildEntryName(apiResId, ApiPhase.getPhase())
        var uid = findResourceId(entryName)
        // getIdentifier gives 0 when no string has that name, so the unprefixed resource is used
        // instead.
        if (uid == 0) {
            uid = apiResId
        }
        val prefix = if (isHttpsEnabled) "https://" else "http://"
        return prefix + HttpClientFactory.application.getResources().getString(uid)
    }

    private fun getResourceId(name: String, packageName: String): Int =
        HttpClientFactory.application.getResources().getIdentifier(name, "string", packageName)

    private fun getEntryName(@StringRes resourceId: Int): String =
        HttpClientFactory.application.getResources().getResourceEntryName(resourceId)

    private fun buildEntryName(@StringRes apiResId: Int, phase: Int): String {
        val sb = StringBuilder()
        when {
            // Phase 0 turns entry api_host into dev_api_host and phase 1 into stage_api_host; any
            // other phase leaves the name unprefixed.
            phase == 0 -> sb.append("dev_")
            phase == 1 -> sb.append("stage_")
        }
        sb.append(getEntryName(apiResId))
        return sb.toString()
    }

    private fun findResourceId(entryName: String): Int {
        val packageName = HttpClientFactory.application.getPackageName()
        return getResourceId(entryName, packageName)
    }

    /**
     * Get the phase string
     * @param resourceId api resource ID
     * @return API String
     */
    fun getPhaseString(@StringRes resourceId: Int): String {
        return getStringByPhase(resourceId)
    }

    /**
     * @param resourceId multiple api reference resource ID
     * @param activity current activity optional
     * @return API String
     */
    @JvmStatic
    @JvmOverloads
    fun getStringByPhase(@StringRes resourceId: Int, activity: Activity? = null): String {
        val entryName = buildEntryName(resourceId, ApiPhase.getPhase())
        val uid = findResourceId(entryName)
        // The activity's resources are read when one is passed, otherwise the application's.
        return activity?.getString(uid) ?: HttpClientFactory.application.getResources().getString(uid)
    }

    fun isPhaseSupported(): Boolean {
        return true
    }
}
