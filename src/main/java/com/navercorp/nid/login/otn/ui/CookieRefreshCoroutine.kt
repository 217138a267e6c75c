/*
 * Refreshes the activity's one-time login number after a one-second wait, but only when no number
 * is held or the held one is refreshable. It passes all NID cookies, the full id and the effective
 * id to the activity's handler and stores what the handler returns. The returned Result reports
 * any failure.
 */
package com.navercorp.nid.login.otn.ui

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager
import kotlinx.coroutines.delay

internal class CookieRefreshCoroutine(
    private val activity: NidOneTimeNumberActivity
) {

    suspend fun invokeSuspend(): Result<Unit> {
                delay(1000)

                val result = runCatching {
                    val oneTimeLoginNumber = activity.getOneTimeLoginNumber()
                    // Request a number when none is held yet or the current one is refreshable
                    if (oneTimeLoginNumber == null || oneTimeLoginNumber.isRefreshable()) {
                        val handler = activity.getOneTimeLoginHandler()
                        val nidCookieManager = NidCookieManager.getInstance()
                        val allCookies = nidCookieManager.getAllNidCookie()
                        val loginManager = NidLoginManager
                        activity.setOneTimeLoginNumber(
                            handler.refresh(
                                activity,
                                allCookies,
                                loginManager.getNaverFullId(),
                                loginManager.getEffectiveId()
                            )
                        )
                    }
                }
                val cause = result.exceptionOrNull()
                // On failure the stored number is cleared, so callers such as UpdateOtnCoroutine
                // can detect the error by finding no number.
                if (cause != null) {
                    activity.setOneTimeLoginNumber(null)
                }
                return result


    }
}
