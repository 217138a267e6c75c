/*
 * Turns a playControl link into a PlayControlScheme, yielding null when the command parameter is
 * absent or matches no PlayControlCommand.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import app.scheme.SchemeParser

class PlayControlSchemeParser : SchemeParser {
    override val hostName: String = "playControl"

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("command")
            ?.let {
                findPlayControlCommand(it)
            }
            ?.let { command ->
                val duration = uri.getQueryParameter("duration")?.toLongOrNull()
                PlayControlScheme(command, duration)
            }
    }
}
