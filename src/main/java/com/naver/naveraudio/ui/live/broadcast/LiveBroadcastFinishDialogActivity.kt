package com.naver.naveraudio.ui.live.broadcast

import androidx.appcompat.app.AlertDialog
import com.naver.naveraudio.R
import com.uber.autodispose.ScopeProvider
import app.ext.bindCompletable
import app.menudialog.BaseDialogActivity
import io.reactivex.schedulers.Schedulers

/**
 * Asks whether to return to the running broadcast or end it.
 */
class LiveBroadcastFinishDialogActivity : BaseDialogActivity() {

    override fun buildDialog(builder: AlertDialog.Builder): AlertDialog.Builder {
        // Read once when the dialog is built, so both buttons act on this live number.
        val liveNo = LiveBroadcastManager.currentLiveNo

        with(builder) {
            setTitle(R.string.live_broadcasting_alert_title)
            setMessage(R.string.live_broadcasting_alert_message)
            setPositiveButton(R.string.ok) { _, _ ->
                LiveBroadcastActivity.start(this@LiveBroadcastFinishDialogActivity, liveNo)
            }
            // Opens the broadcast activity in its ended state before stopping the local broadcast
            // and sending the finish request. That request is bound to no lifecycle: this dialog
            // activity finishes at once, and the live must still end on the server.
            setNegativeButton(R.string.live_finish) { _, _ ->
                LiveBroadcastActivity.startEnded(
                    this@LiveBroadcastFinishDialogActivity,
                    liveNo
                )
                LiveBroadcastManager.stopBroadcast()
                LiveBroadcastTask.finishLive(liveNo)
                    .subscribeOn(Schedulers.io())
                    .bindCompletable(ScopeProvider.UNBOUND)
                    .subscribe()
            }
            // Every dismissal, including after a button press, closes this host activity so no
            // empty window remains.
            setOnDismissListener {
                finish()
            }
        }
        return builder
    }
}
