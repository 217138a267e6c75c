package com.navercorp.nid.login.api.callback

import android.content.Context
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nid.callback.ConfidentIdCallback

/**
 * Hears the answer of a confident-ID check: the accounts are updated first, then [onResult]
 * runs on the main thread.
 */
open class CheckConfidentIdCallBack(protected val context: Context) : ConfidentIdCallback() {

    open fun onResult(result: ResponseData) {
    }

    override fun updateConfidentIds(result: CheckConfidentIdDto?) {
        super.updateConfidentIds(result)
        val data = ResponseData().apply { setContent(result?.toString(), null) }
        CoroutineScope(Dispatchers.Main).launch { onResult(data) }
    }
}
