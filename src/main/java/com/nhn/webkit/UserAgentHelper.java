/*
 * Builds NAVER user agent tokens from an app name, the fixed service code 410 and the installed
 * package's version name.
 */
package com.nhn.webkit;

import android.content.Context;
import android.content.pm.PackageManager;

public class UserAgentHelper {
    public static final int BROWSER_SERVICE_CODE = 410;
    public static String APPNAME = "audioclip";

    /**
     * bHiggs chooses the higgs form, which appends browserVersion (null becomes empty). For
     * example, appName "audioclip" with version "2.1" and no higgs gives "NAVER(inapp; audioclip;
     * 410; 2.1)".
     */
    public static String getNaverUserAgentKey(Context ctx, String appName, boolean bHiggs, String browserVersion) {
        String naverUserAgent = "";
        try {
            naverUserAgent = !bHiggs ? String.format("NAVER(inapp; %s; %d; %s)",
                    appName, BROWSER_SERVICE_CODE,
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName)
                    : String.format("NAVER(higgs; %s; %d; %s; %s)",
                    appName, BROWSER_SERVICE_CODE,
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName,
                    (browserVersion == null) ? "" : browserVersion);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and an empty string is
            // returned.
            e.printStackTrace();
        }
        return naverUserAgent;
    }

    /**
     * Uses the same inapp format as getNaverUserAgentKey, but takes the app name from the static
     * APPNAME.
     */
    public static String setNaverUserAgentKey(Context ctx) {
        String naverUserAgent = "";
        try {
            naverUserAgent = String.format("NAVER(inapp; %s; %d; %s)", 
                    APPNAME, BROWSER_SERVICE_CODE, ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return naverUserAgent;    
    }
}
