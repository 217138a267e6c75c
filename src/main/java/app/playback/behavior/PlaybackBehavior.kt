/*
 * Shared base for the playback behaviors. It supplies the device id as the player key and turns a
 * failed resolve into user feedback. Each known exception type gets a specific toast.
 * TimeoutException2 instead gets a snackbar whose link starts login, handed on as a
 * ChatLayoutEvent through Tracker. Any other error is logged with the media key and a timestamp,
 * then shown as a generic playback failure.
 */
package app.playback.behavior

import app.event.ChatLayoutEvent
import app.exception.StorageException
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder
import app.menudialog.SnackBarFactory.SnackBarLayout
import app.monitor.NeloLogger
import app.tracking.Tracker
import app.util2.DeviceIdUtils
import app.util2.ToastUtils
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.player.model.Media
import error.AuthException
import error.ConfigException
import error.ParseException2
import error.StateException
import error.TimeoutException2
import java.net.ConnectException
import java.net.UnknownHostException
import player2.PlayerBehavior

abstract class PlaybackBehavior : PlayerBehavior {

    override val key: String
        get() {
            return DeviceIdUtils.getDeviceId(MainApplication.getInstance())
        }

    /**
     * Only the first matching type in the when applies.
     */
    override fun onError(media: Media, e: Throwable) {
        when (e) {
            is TimeoutException2 -> {
                val builder = LinkableSnackBarBuilder()
                val layout = builder
                        .setMessage(MainApplication.getInstance().getString(R.string.you_need_to_login))
                        .setLink(MainApplication.getInstance().getString(R.string.login))
                        .setListener { LoginManager2.startLoginActivityIfNeeded(MainApplication.getInstance()) }
                        .build()
                showDialog(layout)
            }
            is ParseException2 -> {
                ToastUtils.showToastResource(R.string.renewal_license_failed_due_to_network_disconnected)
            }
            is UnknownHostException, is ConnectException, is StorageException -> {
                ToastUtils.showToastResource(R.string.network_error)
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
            else -> {
                // The current time in the log tag separates repeated failures for the same media
                // key.
                NeloLogger.logException(e, "playback_failed", "${media.key}_${System.currentTimeMillis()}")
                ToastUtils.showToastResource(R.string.playback_failed)
            }
        }
    }

    /**
     * A null layout returns before any event is created, so nothing is tracked.
     */
    private fun showDialog(layout: SnackBarLayout?) {
        val event = ChatLayoutEvent(layout ?: return)
        Tracker.track(event)
    }
}
