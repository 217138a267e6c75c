package com.navercorp.nid.login.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.callback.ResultListener
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback

/**
 * The menu a saved ID's "more" button opens: a list of actions under the button. Choosing one
 * closes the menu first.
 */
abstract class SimpleIdMenuPopup(
    protected val activity: Activity,
    dismissListener: PopupWindow.OnDismissListener,
) {
    private val items = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    private val window = PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener(dismissListener)
    }

    protected fun addItem(label: String, action: () -> Unit) {
        val padding = (14 * activity.resources.displayMetrics.density).toInt()
        items.addView(TextView(activity).apply {
            text = label
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                window.dismiss()
                action()
            }
        })
    }

    fun show(anchor: View) {
        window.showAsDropDown(anchor)
    }
}

/**
 * The menu of the logged-in ID: log out.
 */
class LogoutPopup(
    activity: Activity,
    id: String,
    logoutCallback: LogoutEventCallback,
    dismissListener: PopupWindow.OnDismissListener,
) : SimpleIdMenuPopup(activity, dismissListener) {
    init {
        addItem("Log out") { NidLoginManager.nonBlockingLogout(activity, false, logoutCallback) }
    }
}

/**
 * The menu of another saved ID: log in with it, or delete it.
 */
class SimpleIdPopup(
    activity: Activity,
    id: String,
    simpleIdCallback: ResultListener,
    dismissListener: PopupWindow.OnDismissListener,
) : SimpleIdMenuPopup(activity, dismissListener) {
    init {
        addItem("Log in with this ID") { simpleIdCallback.onError(id) }
        addItem("Delete") { simpleIdCallback.onResult(id, false) }
    }
}

/**
 * The menu of the logged-in saved ID: log out, or delete it (which logs out too).
 */
class SimpleIdLogoutPopup(
    activity: Activity,
    id: String,
    simpleIdCallback: ResultListener,
    logoutCallback: LogoutEventCallback,
    dismissListener: PopupWindow.OnDismissListener,
) : SimpleIdMenuPopup(activity, dismissListener) {
    init {
        addItem("Log out") { NidLoginManager.nonBlockingLogout(activity, false, logoutCallback) }
        addItem("Delete") { simpleIdCallback.onResult(id, true) }
    }
}
