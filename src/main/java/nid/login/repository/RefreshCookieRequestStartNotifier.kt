package nid.login.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack

/**
 * Notify the callback that RefreshCookie request will start.
 */
internal class RefreshCookieRequestStartNotifier(
    private val callback: CommonConnectionCallBack?,
) {
    /**
     * This does nothing when callback is null and does not switch threads.
     */
    fun execute() {
        callback?.onRequestStart()
    }
}
