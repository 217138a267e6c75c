/*
 * Completable observer that turns a playback failure into one toast chosen by exception type, then
 * logs the stack trace; completion does nothing. The class is open and onError is @CallSuper, so
 * subclasses can add handling while keeping the toast and log.
 */
package app.playback3

import android.util.Log
import androidx.annotation.CallSuper
import com.naver.naveraudio.R
import error.AuthException
import error.ConfigException
import error.ParseException2
import error.StateException
import error.TimeoutException2
import app.exception.StorageException
import java.net.ConnectException
import playback.log.Logger2
import app.util2.ToastUtils
import app.config.ConfigUtils

open class PlaybackErrorObserver: io.reactivex.observers.DisposableCompletableObserver() {

    @CallSuper
    override fun onError(e: Throwable) {
        // When this config check is true, the method returns before both the toast and the log, so
        // the error is fully silent.
        if (ConfigUtils.shouldIgnorePlaybackErrors()) {
            return
        }

        // Branches are tested in order and the first matching type wins; any exception matching
        // none of them gets the generic playback_failed message.
        when (e) {
            is ConnectException -> {
                ToastUtils.showToastResource(R.string.not_connected_to_network)
            }
            is MobileDataDeniedException -> {
                ToastUtils.showToastResource(R.string.mobile_data_usage_denined)
            }
            is TimeoutException2 -> {
                ToastUtils.showToastResource(R.string.you_need_to_login)
            }
            is StorageException -> {
                ToastUtils.showToastResource(R.string.live_error_network)
            }
            is AuthException -> {
                ToastUtils.showToastResource(R.string.live_error_suspended)
            }
            is StateException -> {
                ToastUtils.showToastResource(R.string.live_ended_info)
            }
            is ConfigException -> {
                ToastUtils.showToastResource(R.string.live_error_not_found)
            }
            is ParseException2 -> {
                ToastUtils.showToastResource(R.string.renewal_license_failed_due_to_network_disconnected)
            }
            else -> {
                ToastUtils.showToastResource(R.string.playback_failed)
            }
        }

        // Reached only when errors are not ignored, after exactly one toast has been shown.
        Logger2.d(Log.getStackTraceString(e))
    }

    /**
     * Left empty so a successful command shows nothing; subclasses may override.
     */
    override fun onComplete() {
    }
}
