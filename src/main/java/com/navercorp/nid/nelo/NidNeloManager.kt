package com.navercorp.nid.nelo

import android.content.Context
import com.navercorp.nid.log.NidLog

/**
 * Reports a failure of the SDK to its remote log: with the exception when there is one.
 */
object NidNeloManager {
    @JvmStatic
    fun request(context: Context, message: String, throwable: Throwable?) {
        NidLog.w("NidNeloManager", message)
        NidNelo.error(message, NeloException(throwable as? Exception))
    }
}
