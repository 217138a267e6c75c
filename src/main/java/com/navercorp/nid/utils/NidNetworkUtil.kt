package com.navercorp.nid.utils

import com.navercorp.nid.NidAppContext

/**
 * Network state of the device, as the login requests report it.
 */
object NidNetworkUtil {

    fun isDataConnected(): Boolean = NetworkState.isConnected(NidAppContext.ctx)

    /**
     * The "network" request parameter.
     */
    fun state(): String = NetworkState.getNetworkState(NidAppContext.ctx)
}
