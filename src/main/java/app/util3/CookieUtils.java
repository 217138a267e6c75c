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

    public static String getCookie3(String url) {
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
}
