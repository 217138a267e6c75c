/*
 * Builds a SearchScheme from a search link, where only query is required.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import app.scheme.SchemeParser

class SearchSchemeParser : SchemeParser {
    override val hostName: String = "search"

    override fun parse(uri: Uri): AudioClipScheme? {
        val query = uri.getQueryParameter("query") ?: return null
        // An absent or unknown command stays null and still yields a scheme.
        val command = uri.getQueryParameter("command")?.let { findSearchCommand(it) }

        return SearchScheme(query, command)
    }
}
