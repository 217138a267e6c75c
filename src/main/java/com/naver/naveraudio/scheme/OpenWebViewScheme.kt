/*
 * Carries a URL to open in a web view, sent as the "to" query parameter along with a version and
 * parceled as a single string. isAllowed gates the URL: it must parse, use https and have a host
 * that is a whitelisted domain or a subdomain of one.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.naver.naveraudio.R
import app.scheme.SchemeType
import app.util2.ResourceUtils

/**
 * naveraudio://openWebView?to=<urlEncParameter>
 */
class OpenWebViewScheme(
        val webUrl: String
) : AudioClipScheme("openWebView") {
    companion object CREATOR : Parcelable.Creator<OpenWebViewScheme> {
        override fun createFromParcel(parcel: Parcel): OpenWebViewScheme {
            return OpenWebViewScheme(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OpenWebViewScheme?> {
            return arrayOfNulls(size)
        }
    }

    override fun toUri(): Uri {
        return Uri.Builder().scheme("naveraudio").authority("openWebView")

                .appendQueryParameter("to", webUrl)
                .appendQueryParameter("version", SchemeType.OPEN_WEBVIEW.version.toString())
                .build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recomputed on each read; any parse or lookup exception counts as not allowed.
     */
    val isAllowed: Boolean
        get() {
            return try {
                val uri = Uri.parse(webUrl)
                isWhitelisted(uri)
            } catch (e: Exception) {
                false
            }
        }

    // Only https URLs whose host is a whitelisted domain or one of its subdomains
    private fun isWhitelisted(uri: Uri): Boolean {
        // TextUtils.equals accepts null, so a URL with no scheme is rejected here.
        if (!TextUtils.equals(uri.scheme, "https")) {
            return false
        }

        val hosts: Array<String> = ResourceUtils.getStringArray(R.array.web_view_whitelist)!!
        // The leading dots make matching work on label boundaries. Host "m.example.com" gives
        // ".m.example.com", which ends with ".example.com", so it is allowed; "badexample.com"
        // gives ".badexample.com", which does not, so it is rejected.
        return hosts.any {
            ".${uri.host}".endsWith(".$it")
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(webUrl)
    }
}
