/*
 * Builds an ordered parameter map for a cookie statistics call and passes it, with the cookie, to
 * the repository, returning the repository's logout result.
 */
package app.login.nid

import auth.model.LogoutResult
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import nid.login.repository.OAuthParams
import repository.LoginHandle

internal class CookieStatisticsRequest internal constructor(
    private val repository: LoginHandle
) {

    internal suspend fun requestStatistics(
        cookie: String,
        reasonForStatistics: LoginRequestReasonForStatistics?
    ): LogoutResult {
        // The linked map keeps insertion order: svctype first, then any statistics entry, then
        // version.
        val options = linkedMapOf(
            "svctype" to "131072"
        )
        OAuthParams.putParam(options, "statistics", reasonForStatistics?.value)
        options["version"] = "2.7"

        return repository.requestCookieStatistics(cookie, options)
    }
}
