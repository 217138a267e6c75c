/*
 * Parses a "move" host URI into a MoveScheme, using the lookups in MoveSchemeKt.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import app.scheme.SchemeParser

class MoveSchemeParser : SchemeParser {
    private val schemeName = "move"

    override val hostName: String get() = schemeName

    override fun parse(uri: Uri): AudioClipScheme? {
        // A missing or unknown "to" value is the only case that gives null. Target and command may
        // each be null in the result.
        return uri.getQueryParameter("to")?.findEndpoint()?.let { endpoint ->
            val target = uri.getQueryParameter("target")?.findTarget()
            val command = uri.getQueryParameter("command")?.findCommand()
            MoveScheme(endpoint, target, command)
        }
    }
}
