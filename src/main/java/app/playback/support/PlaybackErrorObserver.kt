/*
 * Completable observer that shows a toast for failed playback requests, chosen by exception type,
 * then logs the stack trace. The messages differ from PlaybackBehavior.onError. ConnectException
 * gets the not-connected text. StorageException gets the live network text. TimeoutException2 gets
 * a plain login toast instead of a snackbar.
 */
package app.playback.support

import android.util.Log
import androidx.annotation.CallSuper
import app.exception.StorageException
import app.util2.ToastUtils
import com.naver.naveraudio.R
import playback.log.Logger2
import error.AuthException
import error.ConfigException
import error.ParseException2
import error.StateException
import error.TimeoutException2
import java.net.ConnectException
import io.reactivex.observers.DisposableCompletableObserver

open class PlaybackErrorObserver : DisposableCompletableObserver() {

    /**
     * Completion needs no feedback. Subclasses may override it.
     */
    override fun onComplete() {
    }

    /**
     * Overrides must call super so the toast and the log still happen.
     */
    @CallSuper
    override fun onError(errorThrown: Throwable) {
        if (errorThrown is ConnectException) {
            ToastUtils.showToastResource(R.string.not_connected_to_network)
        } else if (errorThrown is TimeoutException2) {
            ToastUtils.showToastResource(R.string.you_need_to_login)
        } else if (errorThrown is StorageException) {
            ToastUtils.showToastResource(R.string.live_error_network)
        } else if (errorThrown is AuthException) {
            ToastUtils.showToastResource(R.string.live_error_suspended)
        } else if (errorThrown is StateException) {
            ToastUtils.showToastResource(R.string.live_ended_info)
        } else if (errorThrown is ConfigException) {
            ToastUtils.showToastResource(R.string.live_error_not_found)
        } else if (errorThrown is ParseException2) {
            ToastUtils.showToastResource(R.string.renewal_license_failed_due_to_network_disconnected)
        } else {
            ToastUtils.showToastResource(R.string.playback_failed)
        }
        // Logs at debug level after the toast, for every error type.
        Logger2.d(Log.getStackTraceString(errorThrown))
    }
}
