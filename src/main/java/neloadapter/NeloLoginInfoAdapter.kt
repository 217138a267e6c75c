package neloadapter

import com.navercorp.nid.nelo.base.LoginInfoService

/**
 * Gives the remote logs the logged-in account, or nothing when the app set no service.
 */
class NeloLoginInfoAdapter(private val service: LoginInfoService?) {
    fun idNo(): String = service?.getIdNo().orEmpty()
}
