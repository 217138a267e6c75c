/*
 * Ticks once a second, pushing the one-time number's remaining seconds to the activity, then calls
 * handleTimeout.
 */
package com.navercorp.nid.login.otn.ui

import kotlinx.coroutines.delay

internal class ProgressCountdownCoroutine(
    private val activity: NidOneTimeNumberActivity
) {

    suspend fun invokeSuspend(): Unit {
                while (true) {
                    val oneTimeLoginNumber = activity.getOneTimeLoginNumber()
                    // A missing number counts as 0, so the loop ends at once.
                    val remainingSeconds = oneTimeLoginNumber?.getRemainingSeconds() ?: 0L
                    activity.setRemainingSeconds(remainingSeconds.toInt())
                    if (remainingSeconds <= 0L) {
                        break
                    }

                    delay(1000)
                }

                activity.handleTimeout()


    }
}
