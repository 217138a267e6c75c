/*
 * Turns an incoming URI or a plain query map into an AudiobookScheme for the "audiobook" host.
 * Both entry points read the same three keys. Only audiobookId is required: a missing id gives
 * null, while a bad chapterNo or an unknown command just becomes null inside the result.
 */
package com.naver.naveraudio.scheme

import android.net.Uri
import app.scheme.MapSchemeParser

class AudiobookSchemeParser : MapSchemeParser {
    private val schemeName = "audiobook"
    override val hostName: String get() = schemeName

    override fun parse(uri: Uri): AudioClipScheme? {
        return uri.getQueryParameter("audiobookId")?.let {
            val chapterNo = uri.getQueryParameter("chapterNo")?.toIntOrNull()
            val command = uri.getQueryParameter("command")?.findCommand()
            AudiobookScheme(it, chapterNo, command)
        }
    }

    override fun parseMap(queryMap: Map<String, String>): KakaoLinkTargetScheme? {
        return queryMap["audiobookId"]?.let {
            val chapterNo = queryMap["chapterNo"]?.toIntOrNull()
            val command = queryMap["command"]?.findCommand()
            AudiobookScheme(it, chapterNo, command)
        }
    }

    /**
     * Inside this class, this private extension is chosen over the package-level
     * String.findCommand, which returns a MoveScheme command. It matches type exactly and gives
     * null when nothing matches.
     */
    private fun String.findCommand(): AudiobookScheme.Command? = AudiobookScheme.Command.values().find {
        it.type == this
    }
}
