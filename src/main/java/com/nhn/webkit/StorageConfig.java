/*
 * Static storage settings: an app data directory, local storage paths derived from it, and an
 * enable flag.
 */
package com.nhn.webkit;

public class StorageConfig {
    static public String dataDirectory = "/data/data/com.nhn.android.search";
    /**
     * Computed once at class load, so later changes to dataDirectory do not update these paths.
     */
    static public String[] localStoragePaths = {
            dataDirectory + "/app_webview/Local Storage", dataDirectory + "/app_content_shell/content_shell/Local Storage"};
    static public String noneLabel = " none";
    public static boolean enabled = false;


    public static boolean isEnabled() {
        return enabled;
    }
}
