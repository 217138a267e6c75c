package app.content.type

import android.net.Uri

/**
 * The web links that share sheets hand out for the app's contents, on the web host that the
 * app's own URL parser recognises (UrlParser.isAudioClipHost).
 */
object LogReporter {

    private const val WEB_BASE = "https://listen.example"

    private fun link(vararg segments: Any): Uri.Builder =
        Uri.parse(WEB_BASE).buildUpon().apply { segments.forEach { appendPath(it.toString()) } }

    fun channelUrl(channelNo: Any): Uri = link("channels", channelNo).build()

    fun clipUrl(channelNo: Any, episodeNo: Any): Uri = link("channels", channelNo, "clips", episodeNo).build()

    fun seriesUrl(channelNo: Any, seriesNo: Any): Uri = link("channels", channelNo, "series", seriesNo).build()

    fun audiobookUrl(audiobookId: Any): Uri = link("audiobooks", audiobookId).build()

    fun curationUrl(curationNo: Any): Uri = link("curations", curationNo).build()

    /** An episode by its number alone (a live episode, whose channel the comment pool names). */
    fun episodeUrl(episodeNo: Any): Uri = link("episodes", episodeNo).build()

    fun liveUrl(liveNo: Any): Uri = link("lives", liveNo).build()

    /** A clip link that starts at a bookmarked time (in milliseconds). */
    fun talteNoUrl(channelNo: Any, episodeNo: Any, bookmarkTimeMs: Number): Uri =
        link("channels", channelNo, "clips", episodeNo).appendQueryParameter("t", bookmarkTimeMs.toString()).build()
}
