/*
 * Shows a dialog asking to delete a saved ID. Its confirm button passes the click to the listener
 * set through the setter, and dismiss closes the last dialog shown.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.view.View
import com.naver.naveraudio.R
import com.navercorp.nid.popup.NidCustomPopup

/**
 * Asks before a saved ID is deleted from the device; the confirm listener does the deletion.
 */
class DeleteConfirmPopup(private val context: Context) {
    private var confirmListener: View.OnClickListener? = null
    private var popup: NidCustomPopup? = null

    fun setOnConfirmClickListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    fun show() {
        // A new dialog is built on each call. The listener is read only when the button is
        // clicked, so one set after show still applies, and with none set the click calls nothing.
        popup = NidCustomPopup.Builder(context)
            .setMessage("Delete this saved ID from this device?")
            .setNegativeButton(R.string.NEGATIVE, null)
            .setPositiveButton(R.string.delete) { view -> confirmListener?.onClick(view) }
            .build()
            .also { it.show() }
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
