package app.util3;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

public class CookieUtils {

    public static void clearCookies(Context context) {
        // Removes every WebView cookie with no completion callback, then persists the empty store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static void setCookies(String url, List<String> cookies) {
        // An empty list returns before touching CookieManager, so nothing is flushed.
        if (cookies.isEmpty()) return;
        CookieManager cookieManager = CookieManager.getInstance();

        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }

        // One flush after the loop persists the whole batch together.
        cookieManager.flush();
    }

    /**
     * The value of the named cookie in a "name=value; name2=value2" header value, or null when the
     * header is null or has no such cookie.
     */
    public static String findValue(String cookies, String name) {
        if (cookies == null) return null;
        for (String part : cookies.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
