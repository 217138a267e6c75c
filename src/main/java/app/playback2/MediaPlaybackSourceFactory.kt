/*
 * Builds a playback source for a media item whose audioId is an HTTP or HTTPS URI to an .m3u8
 * playlist. The source carries the metadata, log report spec, extras and flags given at
 * construction. Every other input ends in an exception, so callers must be ready for createSource
 * to throw.
 */
package app.playback2

import android.net.Uri
import app.exception.StorageException
import app.media.PlaybackSourcePreparer
import app.playback.media.toSerializableMap
import app.util3.NetworkUtils
import com.naver.naveraudio.player.live.LiveLogReportSpec
import com.naver.naveraudio.player.model.Media
import com.naver.playback.MetadataSource
import com.naver.playback.PlaybackSource
import sori.player.Sori

class MediaPlaybackSourceFactory(private val media : Media,
                                 private val mediaMetadata : MetadataSource,
                                 private val logReportSpec : LiveLogReportSpec?,
                                 private val flags : Int) : PlaybackSourcePreparer()
{
    companion object {
    }

    override fun isLiveStream() : Boolean {
        // Always reports a live stream, whatever the URI.
        return true
    }

    override fun createSource() : PlaybackSource {
        val uri = Uri.parse(media.audioId)
        val scheme = uri.scheme
        val path = uri.path
        if (scheme == null || path == null) {
            throw IllegalArgumentException("unknown : $scheme")
        }
        // This runs before the scheme check, so with no network even an unsupported URI throws
        // StorageException rather than IllegalArgumentException.
        if (NetworkUtils.getNetworkType(Sori.getAppContext()) == NetworkUtils.NetworkType.DISCONNECTED) {
            throw StorageException("NetworkState == DISCONNECTED")
        }
        if ("http" == scheme || "https" == scheme) {
            val lastPathSegment = uri.lastPathSegment
            // Example: a last segment of index.m3u8 is accepted. One ending in .mp3 falls through
            // to the final IllegalArgumentException, whose message still shows the scheme.
            if (lastPathSegment != null && lastPathSegment.endsWith(".m3u8")) {
                // The source id is the URI's hash code as a string, so the same URI text always
                // maps to the same id.
                return PlaybackSource.Builder(3, uri.hashCode().toString(), uri.toString())
                        .setLogReportSpec(logReportSpec)
                        .setMetadata(mediaMetadata)
                        .setExtras(media.toSerializableMap())
                        .setPlaybackFlags(flags)
                        .build()
            }
        }
        throw IllegalArgumentException("Unsupported scheme : $scheme")
    }
}
