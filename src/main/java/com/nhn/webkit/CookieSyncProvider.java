/*
 * Chooses a cookie sync class name, indexed by the default web engine's code.
 */
package com.nhn.webkit;

/**
 * CookieSyncManager에 대한 factory class
 * 
 */
public class CookieSyncProvider {
	 static String[] candidateClassNames = {
         "android.webkit.CookieSyncManager",
         "labs.naver.higgs.CookieSyncManager"
     };
   /**
    * Code 0 (ANDROID_WEBVIEW) selects the first entry. This is fixed once, when the class is
    * initialized.
    */
   static String cookieSyncClassName = candidateClassNames[WebEngineConfig.defaultEngine.getCode()];

	static Object lock = null;

    public static CookieSyncProvider getInstance() {
        synchronized (CookieSyncProvider.class) {
        }
        return null;
    }	
}
