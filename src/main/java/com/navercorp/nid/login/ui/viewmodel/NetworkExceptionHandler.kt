package com.navercorp.nid.login.ui.viewmodel

import com.naver.naveraudio.R
import com.navercorp.nid.NidAppContext
import kotlinx.coroutines.CoroutineExceptionHandler
import error.NidErrorCode
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class NetworkExceptionHandler(private val viewModel: NidLoginModalViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An unknown host shows the network-unavailable message. Every other exception (a
        // timeout, a server error, a parse failure) shows the common error message.
        if (exception is UnknownHostException) {
            viewModel._errorMessage.value =
                NidErrorCode.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
        } else {
            viewModel._errorMessage.value = NidAppContext.getString(R.string.commonErrorMessage)
        }
    }
}
