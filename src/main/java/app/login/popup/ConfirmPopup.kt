/*
 * Wraps a custom popup that shows an inflated confirm layout with confirm and cancel buttons. Each
 * button press goes to the matching ConfirmPopupCallback method, and show() displays the popup.
 */
package app.login.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ConfirmPopupBinding
import com.navercorp.nid.popup.NidCustomPopup
import com.naver.naveraudio.R

class ConfirmPopup(context: Context, callback: ConfirmPopupCallback) {
    interface ConfirmPopupCallback {
        fun onCancel()
        fun onConfirm()
    }

    private val binding =  ConfirmPopupBinding.inflate(LayoutInflater.from(context))

    /**
     * The buttons are set on the builder before build(), and the inflated view is attached
     * afterward to the built popup.
     */
    private var popup: NidCustomPopup = NidCustomPopup.Builder(context).run {
        setPositiveButton(R.string.confirm_popup_confirm) { onConfirmClick(callback, it) }
        setNegativeButton(R.string.confirm_popup_cancel) { onCancelClick(callback, it) }

        build()
    }.apply {
        setView(binding.root)
    }

    private fun onConfirmClick(callback: ConfirmPopupCallback, view: View) {
        callback.onConfirm()
    }

    private fun onCancelClick(callback: ConfirmPopupCallback, view: View) {
        callback.onCancel()
    }

    fun show() {
        popup.show(true)
    }
}
