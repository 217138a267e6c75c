package com.navercorp.nid.login.popup

import android.app.Activity
import com.navercorp.nid.progress.NidProgressDialog

/**
 * A progress dialog the simple-login screen shows while it checks the session, one at a time.
 */
object NLoginTabletDialog {
    private var progress: NidProgressDialog? = null

    @JvmStatic
    fun showProgressDlg(activity: Activity, title: String?, message: String?, cancelable: Boolean) {
        hideProgressDlg()
        progress = NidProgressDialog(activity).apply {
            setCancelable(cancelable)
            showProgress(listOfNotNull(title, message).joinToString("\n"), null)
        }
    }

    @JvmStatic
    fun hideProgressDlg() {
        progress?.hideProgress()
        progress = null
    }
}
