/*
 * Keeps a map from ID to a "y" or "n" flag and hands it to NidAccountManager.setHasConfidentId. A
 * result whose retMsg equals "success", in any case, marks each listed ID "y". The list overload
 * marks IDs "n" without handing the map on.
 */
package nid.callback

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto

open class ConfidentIdCallback : ApiCallback() {

    private val confidentIds = HashMap<String, String>()

    open fun updateConfidentIds(result: CheckConfidentIdDto?) {
        NidLog.d("NidCheckConfidentIdCallback", "called onResult()")
        // A null result returns before the map is handed on.
        result ?: return
        NidLog.d("NidCheckConfidentIdCallback", "onResult() | result : $result")

        if ("success".equals(result.retMsg, ignoreCase = true)) {
            result.retData?.let { list ->
                list.forEach {
                    confidentIds[it] = "y"
                }
            }
        }

        // Also runs when retMsg is not "success", which sends the entries kept from earlier calls
        // again.
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, confidentIds)
    }

    /**
     * Entries recorded here reach the account manager only on the next result call.
     */
    fun updateConfidentIds(idList: List<String>) {
        idList.forEach {
            confidentIds[it] = "n"
        }
    }

    companion object
}
