/*
 * Base callback whose default hooks only write debug log lines, including the exception message on
 * failure. They are open so subclasses can replace them.
 */
package nid.callback

import com.navercorp.nid.log.NidLog

open class ApiCallback {
    open fun onRequestStart2() {
        NidLog.d("WelveRaCallback", "called onRequestStart()")
    }

    open fun onExceptionOccurred2(e: Throwable) {
        NidLog.d("WelveRaCallback", "called onExceptionOccurred()")
        NidLog.d("WelveRaCallback", "onExceptionOccurred() | e : ${e.message}")
    }

    companion object
}
