/*
 * Runs one refresh cycle of the on-screen one-time login number. It shows a cancellable progress
 * dialog, refreshes the number on the IO dispatcher through CookieRefreshCoroutine, hides the
 * dialog, then reacts to the refreshed number's status. The activity holds the number as shared
 * state: the refresh writes it and this code reads it back afterwards. Depending on the outcome,
 * it shows the number, shows an error message, or opens a popup that retries through
 * handleTimeout, starts login, or finishes the activity.
 */
package com.navercorp.nid.login.otn.ui

import android.content.DialogInterface
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.otn.OneTimeLoginHandler.OneTimeLoginStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.naver.naveraudio.R

internal class UpdateOtnCoroutine(
    private val activity: NidOneTimeNumberActivity
) {

    suspend fun invokeSuspend(): Unit {
                // Cancelling the progress dialog calls cancelUpdate.
                if (!activity.isFinishing()) {
                    activity.showProgress(
                        NidAppContext.getString(R.string.loadingMessage),
                        { dialog -> onProgressCancel(dialog) })
                }

                // The returned Result is ignored; a failed refresh shows up below as a null
                // number, because CookieRefreshCoroutine clears it on failure.
                withContext(Dispatchers.IO) {
                    CookieRefreshCoroutine(activity).invokeSuspend()
                }

                if (!activity.isFinishing()) {
                    activity.hideProgress()
                }

                val onExitClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> onExitConfirm(dialog) }
                val onLoginClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> onLoginConfirm(dialog) }
                val onErrorClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> onTimeoutConfirm(dialog) }

                val oneTimeLoginNumber = activity.getOneTimeLoginNumber()
                // A null number, as left by a failed refresh, gets the error popup, whose confirm
                // button goes through handleTimeout.
                if (oneTimeLoginNumber == null) {
                    NidLog.d("NidOneTimeNumberActivity", "oneTimeLoginNumber is null")
                    activity.showPopup(
                        R.string.errorPopupMessage,
                        onErrorClickListener,
                        onExitClickListener
                    )
                    return
                }
                when (oneTimeLoginNumber.getStatus()) {
                    OneTimeLoginStatus.ERROR,
                    OneTimeLoginStatus.TIMESTAMP_EXPIRE -> {
                        val value = activity.getOneTimeLoginNumber()
                        if (value != null) {
                            // Failed or expired numbers are masked and the remaining time is
                            // forced to 0 before being shown.
                            value.maskNumber("--------")
                        }
                        activity.getBinding().messageText.text = String.format(
                            NidAppContext.getString(R.string.remainingTimeFormat),
                            "0"
                        )
                        activity.showOneTimeNumber(activity.getOneTimeLoginNumber())
                    }

                    OneTimeLoginStatus.SUCCESS -> {
                        activity.showOneTimeNumber(activity.getOneTimeLoginNumber())
                        activity.onUpdateSuccess()
                    }

                    OneTimeLoginStatus.WRONG_AUTH -> activity.showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
                    // The update is cancelled before the user is asked to log in again.
                    OneTimeLoginStatus.NEEDLOGIN -> {
                        activity.cancelUpdate()
                        activity.showPopup(
                            R.string.needLoginPopupMessage,
                            onLoginClickListener,
                            onExitClickListener
                        )
                    }

                    else -> activity.showPopup(
                        R.string.errorPopupMessage,
                        onErrorClickListener,
                        onExitClickListener
                    )
                }


    }

    private fun onProgressCancel(dialog: DialogInterface) {
        activity.cancelUpdate()
    }

    /**
     * Confirming the error popup takes the same path as a countdown timeout.
     */
    private fun onTimeoutConfirm(dialog: DialogInterface) {
        activity.handleTimeout()
    }

    private fun onLoginConfirm(dialog: DialogInterface) {
        // The second argument passes the fixed string one_time_number to the login flow.
        NidLoginManager.startLoginActivity(activity, "one_time_number")
    }

    private fun onExitConfirm(dialog: DialogInterface) {
        activity.finish()
    }
}
