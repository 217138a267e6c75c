/*
 * Shared package-name constants: one for the sample app, a search-app name with a list of related
 * names, and the Chrome, WebView and Facebook apps.
 */
package com.navercorp.nid

import androidx.annotation.Keep

@Keep
class NidConstants {
    @Keep
    companion object {
        const val PACKAGE_NAME_NID_SAMPLE = "com.navercorp.nid.sample"
        const val naverAppPackageName = "com.nhn.android.search"
        /**
         * The list starts with the same value as naverAppPackageName, followed by two other
         * package names.
         */
        val naverappPackageNameList = listOf(
            "com.nhn.android.search",
            "com.nhn.android.search.universe",
            "com.nhn.android.search.demo",
        )
        const val chromePackageName = "com.android.chrome"
        const val webViewPackageName = "com.google.android.webview"
        const val facebookPackageName = "com.facebook.katana"
    }
}
