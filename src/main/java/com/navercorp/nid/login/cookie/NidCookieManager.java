package com.navercorp.nid.login.cookie;

import android.webkit.CookieManager;

import com.navercorp.nid.log.NidLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login cookies of the naver.com domain, kept in the WebView cookie store so that web pages and
 * API calls share one session. A session is the pair NID_AUT / NID_SES; NNB identifies the browser.
 */
public class NidCookieManager {

    private static final String TAG = "NidCookieManager";
    public static final String NID_URL = "https://nid.naver.com";
    private static final String NAVER_DOMAIN = ".naver.com";
    private static final String NID_AUT = "NID_AUT";
    private static final String NID_SES = "NID_SES";
    private static final String NNB = "NNB";

    private static NidCookieManager instance;

    public static synchronized NidCookieManager getInstance() {
        if (instance == null) {
            instance = new NidCookieManager();
        }
        return instance;
    }

    private CookieManager cookieManager() {
        return CookieManager.getInstance();
    }

    public String getCookie(String url) {
        if (url == null) {
            return null;
        }
        return cookieManager().getCookie(url);
    }

    /**
     * Every cookie the login server sees, or null when there is none.
     */
    public String getAllNidCookie() {
        return getCookie(NID_URL);
    }

    private String getCookieValue(String name) {
        String all = getAllNidCookie();
        if (all == null) {
            return null;
        }
        for (String part : all.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                String value = pair.substring(eq + 1);
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /**
     * The session cookies as a Cookie header value, with NNB when asked for; null without a
     * session.
     */
    public String getNidCookie(boolean withNnb) {
        String aut = getCookieValue(NID_AUT);
        String ses = getCookieValue(NID_SES);
        if (aut == null || ses == null) {
            return null;
        }
        StringBuilder cookie = new StringBuilder()
                .append(NID_AUT).append('=').append(aut).append("; ")
                .append(NID_SES).append('=').append(ses);
        String nnb = withNnb ? getCookieValue(NNB) : null;
        if (nnb != null) {
            cookie.append("; ").append(NNB).append('=').append(nnb);
        }
        return cookie.toString();
    }

    /**
     * Both session cookies are present.
     */
    public boolean isExistNidCookie() {
        return getCookieValue(NID_AUT) != null && getCookieValue(NID_SES) != null;
    }

    /**
     * Any part of a session is present, even a half-cleared one.
     */
    public boolean hasNidCookie() {
        return getCookieValue(NID_AUT) != null || getCookieValue(NID_SES) != null;
    }

    /**
     * Empties the session cookies, then expires them: a store that drops expired cookies deletes
     * them, any other keeps them empty, which reads as no session.
     */
    public void removeNidCookie() {
        for (String name : new String[]{NID_AUT, NID_SES}) {
            String cookie = name + "=; Domain=" + NAVER_DOMAIN + "; Path=/";
            cookieManager().setCookie(NID_URL, cookie);
            cookieManager().setCookie(NID_URL, cookie + "; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        flush();
    }

    public void removeSessionCookie() {
        cookieManager().removeSessionCookies(null);
    }

    public void setCookie(String url, String cookie) {
        if (url == null || cookie == null) {
            return;
        }
        cookieManager().setCookie(url, cookie);
    }

    public void setCookie(String url, List<String> cookies) {
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            setCookie(url, cookie);
        }
        flush();
    }

    /**
     * Stores cookies the login server set.
     */
    public void setCookies(List<String> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        setCookie(NID_URL, cookies);
    }

    /**
     * The Set-Cookie values of response headers (the header name in any case).
     */
    public List<String> getCookieFromHeader(Map<String, List<String>> headers) {
        List<String> cookies = new ArrayList<>();
        if (headers == null) {
            return cookies;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                cookies.addAll(header.getValue());
            }
        }
        return cookies;
    }

    public void flush() {
        try {
            cookieManager().flush();
        } catch (Exception e) {
            NidLog.w(TAG, e);
        }
    }
}
