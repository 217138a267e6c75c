package web.cookie;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Lets web views and the app share one cookie store.
 */
public final class CookieSyncHelper {

    private CookieSyncHelper() {
    }

    public static void initCookieSync(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
