package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.NidAppContext
import kotlinx.coroutines.CoroutineExceptionHandler
import error.NidErrorCode
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class NetworkExceptionHandler(private val viewModel: NidLoginModalViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The network-unavailable message is shown only for an unknown host. Every other exception
        // is absorbed without any message.
        if (exception is UnknownHostException) {
            viewModel._errorMessage.value =
                NidErrorCode.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
        }
    }
}
