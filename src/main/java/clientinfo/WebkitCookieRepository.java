package clientinfo;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The cookies that the app's web views hold for one URL.
 */
public class WebkitCookieRepository implements CookieSource {
    private final String url;
    private final CookieManager cookieManager;

    /**
     * Throws when the platform has no web view to take the cookie store from.
     */
    public WebkitCookieRepository(String url, Context context) {
        this.url = url;
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public String getCookies() {
        return cookieManager.getCookie(url);
    }
}
