package com.naver.naveraudio.scheme

import android.net.Uri

import app.scheme.SchemeType
import kotlinx.parcelize.Parcelize

@Parcelize
data class AudiobookScheme(
    val audiobookId: String,
    val chapterNo: Int? = null,
    val command: Command? = null
) : KakaoLinkTargetScheme(AUDIOBOOK_HOST_NAME) {

    companion object {
        private const val AUDIOBOOK_HOST_NAME = "audiobook"
    }

    enum class Command(val type: String) {
        PLAY("play")
    }

    /**
     * Unlike toUri, an absent chapterNo or command becomes the text "null"; a set command appears as
     * its type, as in toUri.
     */
    override val queryParams: Map<String, String> get() =
        mapOf(
            "audiobookId" to audiobookId,
            "chapterNo" to chapterNo.toString(),
            "command" to command?.type.toString()
        )

    /**
     * A null chapterNo or command is left out entirely. The version is appended after the apply
     * block, so it always comes last. For example, id a1 with chapter 3 gives
     * audiobookId=a1&chapterNo=3 followed by the version from SchemeType.AUDIOBOOK.
     */
    override fun toUri(): Uri = Uri.Builder().apply {
        scheme("naveraudio")
        authority(AUDIOBOOK_HOST_NAME)
        appendQueryParameter("audiobookId", audiobookId)
        if (chapterNo != null) {
            appendQueryParameter("chapterNo", chapterNo.toString())
        }
        command?.let {
            appendQueryParameter("command", it.type)
        }
    }.appendQueryParameter(
        "version",
        SchemeType.AUDIOBOOK.version.toString()
    ).build()
}
