/*
 * Reads the device's network situation. getLocalIpAddress picks an IPv4 address on an interface
 * whose name fits the active connection type, and getNetworkType maps the active connection onto
 * NetworkType.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

    private static final String TAG = "j";
    /**
     * Prefixes matched with startsWith against interface display names; "eth" appears in both this
     * list and the WiFi list.
     */
    private static final String[] MOBILE_INTERFACES = {
            "rmnet", "ppp", "pdp", "pnp", "rmnet_sdio",
            "uwbr", "wimax", "vsnet", "usb", "ccmni", "eth"
    };
    private static final String[] WIFI_INTERFACES = {
            "wlan", "eth", "tiwlan", "athwlan", "ra"
    };

    /**
     * Returns the first non-loopback IPv4 address whose interface name starts with a prefix from
     * the list chosen by the active network: WIFI or MOBILE, case aside. With no active network,
     * or another type, nothing matches and the local host name is returned instead; it is a name,
     * not an address. A null context, a missing service or any exception gives "localhost".
     */
    public static String getLocalIpAddress(Context context) {
        if (context == null) return "localhost";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "localhost";

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

        try {
            for (Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements();) {
                NetworkInterface iface = ifaces.nextElement();

                for (Enumeration<InetAddress> inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements();) {
                    InetAddress inetAddr = inetAddrs.nextElement();
                    // IPv6 and loopback addresses are skipped, so only an external IPv4 address
                    // can be returned.
                    if (!(inetAddr instanceof Inet6Address) && !inetAddr.isLoopbackAddress()) {
                        if (activeNetInfo != null && activeNetInfo.getTypeName() != null && activeNetInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                            for (String wif: WIFI_INTERFACES) {
                                if (iface.getDisplayName().startsWith(wif)) {
                                    return inetAddr.getHostAddress();
                                }
                            }
                        } else if (activeNetInfo != null && activeNetInfo.getTypeName() != null && activeNetInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                            for (String mif: MOBILE_INTERFACES) {
                                if (iface.getDisplayName().startsWith(mif)) {
                                    return inetAddr.getHostAddress();
                                }
                            }
                        }
                    }
                }
            }
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return "localhost";
    }
    /**
     * Maps the legacy connection types: WiMAX counts as WIFI, any other type as OTHER, and no
     * active network as DISCONNECTED. Unlike getLocalIpAddress, a null context throws.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return NetworkType.DISCONNECTED;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    return NetworkType.WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkType.ETHERNET;
            }
            return NetworkType.OTHER;
        }
        return NetworkType.DISCONNECTED;
    }

    public enum NetworkType {
        WIFI,
        MOBILE,
        ETHERNET,
        OTHER,
        DISCONNECTED
    }
}
