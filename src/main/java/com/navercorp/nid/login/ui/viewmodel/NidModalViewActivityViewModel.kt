/*
 * Forwards modal login outcomes (success, cancel, transaction type, expired token) to one optional
 * callback; while no callback is set, these events are silently dropped. Expired-token details are
 * also stored, and fetchDataWhenExpiredCase returns them once and then resets them.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import auth.model.LoginType2
import com.navercorp.nid.login.ui.modal.NidModalViewCallback

@Keep
class NidModalViewActivityViewModel : ViewModel() {
    private var passedId: String? = null
    private var message: String? = null
    private var isAuthOnly = false

    // Returns the data stored by the last expired-token event and clears it
    fun fetchDataWhenExpiredCase(): Triple<String?, String?, Boolean> {
        // The triple is built before the fields are reset, so it keeps the stored values; a second
        // call returns (null, null, false).
        val payload = Triple(passedId, message, isAuthOnly)

        passedId = null
        message = null
        isAuthOnly = false

        return payload
    }

    /**
     * The values are stored even when no callback is set, so they can still be fetched later.
     */
    fun onExpiredToken(passedId: String?, message: String?, isAuthOnly: Boolean) {
        this.passedId = passedId
        this.message = message
        this.isAuthOnly = isAuthOnly

        callback?.onExpiredToken(passedId, message, isAuthOnly)
    }

    var isAlreadyShowModalView: Boolean = false

    private var callback: NidModalViewCallback? = null

    /**
     * Setting a callback replaces any earlier one, so only the last one set receives events.
     */
    fun setCallback(callback: NidModalViewCallback) {
        this.callback = callback
    }

    fun onSuccess() {
        callback?.onSuccess()
    }

    fun onCancel() {
        callback?.onCancel()
    }

    fun onTransaction(type: LoginType2) {
        callback?.onTransaction(type)
    }

    companion object {
        const val TAG = "NidModalViewActivityViewModel"
    }
}
