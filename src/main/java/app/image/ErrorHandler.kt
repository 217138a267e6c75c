/*
 * Turns a thrown error into a single toast message chosen by its exception type. The types are
 * checked in order, so the first matching branch wins. An unmatched error shows a generic playback
 * failure unless live playback is running.
 */
package app.image

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import app.playback3.LivePlaybackManager
import app.util2.ToastUtils
import com.naver.naveraudio.R
import error.DataException
import error.ParseException2
import error.TimeoutException2
import java.net.ConnectException

class ErrorHandler(private val activity: FragmentActivity) {
    fun handleError(e: Throwable, @MainThread onHandled: (() -> Unit)? = null) {
        when (e) {
            is TimeoutException2 -> {
                ToastUtils.showToastResource(R.string.you_need_to_login)
            }

            is ConnectException -> {
                ToastUtils.showToastResource(R.string.not_connected_to_network)
            }

            is DataException -> {
                ToastUtils.showToastResource(R.string.permission_error_audiobook)
            }

            is ParseException2 -> {
                ToastUtils.showToastResource(R.string.renewal_license_failed_due_to_network_disconnected)
            }

            else -> {
                // An unmatched error shows nothing while LivePlaybackManager reports live
                // playback.
                if (LivePlaybackManager.isLivePlaying) {
                    return
                }

                ToastUtils.showToastResource(R.string.playback_failed)
            }
        }
    }
}
