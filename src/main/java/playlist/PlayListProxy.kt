/*
 * Implements TrackResolver without resolving any track: supportsCommand reports false, onCommand
 * returns null, and each resolve method logs a line and returns null, so a caller never receives a
 * track or command result from this class.
 */
package playlist

import android.os.Bundle
import app.media.PlaybackContext
import app.media.TrackResolver
import com.naver.playback.TrackItem
import playback.log.Logger2

class PlayListProxy: TrackResolver {

    /**
     * Returning false declares that no custom command is handled, so onCommand is not expected to
     * do any work.
     */
    override fun supportsCommand(command: String): Boolean {
        return false
    }

    override fun onCommand(arg: String, extra: Bundle): Bundle? {
        return null
    }

    /**
     * The log texts do not match the method names, so search logs by these strings and not by
     * method names.
     */
    override fun resolveRandom(playbackContext: PlaybackContext): TrackItem? {
        Logger2.info("PlayListProxy.onRequestCurrentTrackItem()")
        return null
    }

    override fun resolveFirst(playbackContext: PlaybackContext): TrackItem? {
        Logger2.info("PlayListProxy.onSearchPreloadTargetTrack()")
        return null
    }

    override fun resolvePrevious(playbackContext: PlaybackContext): TrackItem? {
        Logger2.info("PlayListProxy.onPlayingCompletion()")
        return null
    }

    override fun resolveNext(playbackContext: PlaybackContext): TrackItem? {
        Logger2.info("PlayListProxy.onRequestNextTrackItem()")
        return null
    }

    override fun resolveLast(playbackContext: PlaybackContext): TrackItem? {
        Logger2.info("PlayListProxy.onRequestPrevTrackItem()")
        return null
    }
}
