/*
 * Shows a small dropdown with search-password, search-id and sign-up items. Each item sends a
 * click log, dismisses the window and then calls the matching HelpPopupCallback method. The
 * window's dismiss listener reports every dismissal, however caused, through onDismiss.
 */
package app.login.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import app.binding.HelpPopupBinding
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.show
import com.naver.naveraudio.R

class HelpPopup(private val context: Context, private val callback: HelpPopupCallback) {

    interface HelpPopupCallback {
        fun onSignUp()
        fun onSearchPassword()
        fun onSearchId()
        fun onDismiss()
    }

    private val layout = HelpPopupBinding.inflate(LayoutInflater.from(context))

    private val popup: PopupWindow = run {
        val width = DimensionUtil.dpToPx(110f)
        PopupWindow(
            layout.root,
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // The constructor's focusable flag is overridden to false here, and outside touches
            // are enabled so the window is told of taps outside it.
            isFocusable = false
            isOutsideTouchable = true
            isTouchable = true
            setBackgroundDrawable(
                AppCompatResources.getDrawable(
                    layout.root.context,
                    R.drawable.popup_background
                )
            )
            setOnDismissListener {
                callback.onDismiss()
            }
        }
    }

    init {
        layout.searchPassword.setOnClickListener(::onSearchPasswordClick)
        layout.searchId.setOnClickListener(::onSearchIdClick)
        layout.signUp.setOnClickListener(::onSignUpClick)
    }

    private fun onSearchPasswordClick(view: View) {
        NidNClicks.send("modallog.searchpass")
        // Dismissing here also fires the dismiss listener, so onDismiss reaches the callback as
        // well as the item's own callback.
        popup.dismiss()
        callback.onSearchPassword()
    }

    private fun onSearchIdClick(view: View) {
        NidNClicks.send("modallog.searchid")
        popup.dismiss()
        callback.onSearchId()
    }

    private fun onSignUpClick(view: View) {
        NidNClicks.send("modallog.signup")
        popup.dismiss()
        callback.onSignUp()
    }

    fun dismiss() {
        // The isShowing check makes repeated calls harmless once the window is already closed.
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    fun showAt(anchorView: View) {
        // x places the popup near the anchor's right edge and y is a fixed 4dp. E.g. if 104.5dp
        // converts to 209px, a 360px-wide anchor gives x = 151.
        val x = anchorView.width - DimensionUtil.dpToPx(104.5f)
        val y = DimensionUtil.dpToPx(4f)
        popup.show(anchorView, x, y)
    }

    companion object {
    }

}
