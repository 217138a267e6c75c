/*
 * Reports the device's network state through ConnectivityManager: a type label, whether the active
 * network offers internet, and an IPv4 address tied to the active connection type.
 * getCurrentNetwork and isConnected are thin wrappers over the capability-based checks.
 * getCurrentNetworkIpAddress walks every network interface and returns the first non-loopback,
 * non-IPv6 address on an interface whose display name contains a prefix for the current WIFI or
 * MOBILE type. Failing that, it falls back to the local host name and then to "localhost". Most
 * failures are logged and turned into fixed strings or false.
 */
package app.device2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

internal object NetworkInfoUtil {

    /**
     * Names are matched with contains, not startsWith. Any name holding "rmnet_sdio" already
     * matches "rmnet", and "eth" appears in both lists.
     */
    private val MOBILE_INTERFACE_PREFIXES = arrayOf(
        "rmnet",
        "ppp",
        "pdp",
        "pnp",
        "rmnet_sdio",
        "uwbr",
        "wimax",
        "vsnet",
        "usb",
        "ccmni",
        "eth"
    )
    /**
     * "ra" matches any display name containing those two letters anywhere.
     */
    private val WIFI_INTERFACE_PREFIXES = arrayOf(
        "wlan",
        "eth",
        "tiwlan",
        "athwlan",
        "ra"
    )

    fun getCurrentNetwork(context: Context?): String {
        val currentNetwork: String
        try {
            // An exception here, such as a null system service failing the cast, gives "No
            // connection" with a lowercase c. The method's own fallbacks return "No Connection",
            // so callers comparing strings see both spellings.
            currentNetwork = getNetworkTypeByCapabilities(context)
        } catch (e: Exception) {
            LogTags.getLogger().logError("NetworkUtil, getCurrentNetwork error", e)
            return "No connection"
        }

        return currentNetwork
    }

    fun getCurrentNetworkIpAddress(context: Context?): String {
        if (context == null) {
            LogTags.getLogger().logError(
                "NetworkUtil, getCurrentNetworkIPAddress " +
                        " context is null: " + "localhost"
            )
            return "localhost"
        }
        // The safe cast means a missing or unexpected service returns "localhost" instead of
        // throwing.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?:
        run {
            LogTags.getLogger().logError(
                "NetworkUtil, getCurrentNetworkIPAddress " +
                        " connectivityManager is null: " + "localhost"
            )
            return "localhost"
        }
        try {
            // The legacy typeName is "WIFI" or "MOBILE" for the two types matched below. Any other
            // type, or no active network, matches no interface and ends at the host-name fallback.
            val currentNetworkInfo = connectivityManager.activeNetworkInfo
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val networkAddresses = networkInterface.inetAddresses
                while (networkAddresses.hasMoreElements()) {
                    val inetAddress = networkAddresses.nextElement()
                    // Skips IPv6, so only IPv4 or other non-IPv6 addresses can be returned.
                    if (inetAddress !is Inet6Address) {
                        if (!inetAddress.isLoopbackAddress) {
                            val currentNetworkType: String? = currentNetworkInfo?.typeName
                            if (currentNetworkInfo != null &&
                                currentNetworkType != null &&
                                currentNetworkType.equals(
                                    "WIFI",
                                    ignoreCase = true
                                )
                            ) {
                                for (interfacePrefix in WIFI_INTERFACE_PREFIXES) {
                                    if (networkInterface.displayName.contains(interfacePrefix)) {
                                        // The first match in interface enumeration order wins,
                                        // even if several interfaces qualify.
                                        return inetAddress.hostAddress ?: "localhost"
                                    }
                                }
                            } else if (currentNetworkInfo != null &&
                                currentNetworkType != null &&
                                currentNetworkType.equals(
                                    "MOBILE",
                                    ignoreCase = true
                                )
                            ) {
                                for (prefix in MOBILE_INTERFACE_PREFIXES) {
                                    if (networkInterface.displayName.contains(prefix)) {
                                        return inetAddress.hostAddress ?: "localhost"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception abandons the interface search and falls through to the host-name
            // fallback.
            LogTags.getLogger().logError("NetworkUtil, [getCurrentNetworkIPAddress] Exception", e)
        }
        val hostName: String = try {
            InetAddress.getLocalHost().hostName ?: "localhost"
        } catch (e: Exception) {
            LogTags.getLogger().logError(
                "NetworkUtil, [getCurrentNetworkIPAddress] error occur when get HostName",
                e
            )
            "localhost"
        }
        // An empty host name also becomes "localhost".
        return if (hostName.isNotEmpty()) hostName else "localhost"
    }

    fun getNetworkTypeByCapabilities(context: Context?): String {
        if (context == null) {
            LogTags.getLogger().logError(
                "NetworkUtil, getNetworkTypeByCapabilities context is null : " + "No Connection"
            )
            return "No Connection"
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 활성 네트워크가 없으면 "No Connection" 반환
        val activeNetwork = connectivityManager.activeNetwork ?: return "No Connection"

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return "No Connection"


        // Order decides ties, so a network reporting both Bluetooth and Wi-Fi transports is
        // labelled "Bluetooth". Other transports, such as VPN alone, fall to "No Connection".
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "No Connection"
        }
    }
    fun isConnectedByCapabilities(context: Context?): Boolean {
        if (context == null) {
            LogTags.getLogger().logError("NetworkUtil,isConnectedByNetworkCapabilities :  context is null ")
            return false
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 활성 네트워크가 없으면 false
        val activeNetwork = connectivityManager.activeNetwork ?: return false

        // 네트워크 capabilities 가져오기
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // 인터넷 연결이 가능한 네트워크인지 확인
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    }
    /**
     * Only delegates, so it returns false for a null context or when there is no active network.
     */
    fun isConnected(context: Context?): Boolean {
        return isConnectedByCapabilities(context)
    }

}
