package com.navercorp.nid.login.popup

import android.content.Context
import com.naver.naveraudio.R
import com.navercorp.nid.popup.NidCustomPopup

/**
 * Tells the user no more IDs can be saved for simple login.
 */
class AccountLimitPopup(context: Context) {
    private val popup = NidCustomPopup.Builder(context)
        .setMessage(R.string.nid_login_message_simple_login_maximum)
        .setPositiveButton(R.string.POSITIVE, null)
        .build()

    fun show() = popup.show()
}
