/*
 * Selects the default web engine. Each type's code indexes CookieSyncProvider's candidate class
 * names.
 */
package com.nhn.webkit;

public class WebEngineConfig {
    public static enum WebEngineType {
        ANDROID_WEBVIEW(0), NAVER_WEBVIEW(1);
        int code;

		WebEngineType(int code) {
            this.code = code;
        }

        int getCode() {
            return this.code;
        }
    }

    /**
     * CookieSyncProvider reads this when it initializes, so set it before that class loads.
     */
    static public WebEngineType defaultEngine = WebEngineType.ANDROID_WEBVIEW;

    public static String naverWebEnginePackage = "com.nhn.android.naverwebengine";
    public static int engineVersion = 201;
}
