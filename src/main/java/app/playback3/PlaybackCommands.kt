/*
 * Wraps AudioPlayerManager play and toggle calls in Completables built with fromCallable, so the
 * player is touched only when the Completable is subscribed, and again on every subscription. The
 * current-item variants read PlayList.currentItem, convert it with toMedia, and complete without
 * touching the player when there is no current item. Several functions are plain aliases that lead
 * to the same two calls. The PlaybackCommands object re-exposes them as static methods, with
 * @JvmOverloads covering the playWhenReady default.
 */
package app.playback3

import com.naver.naveraudio.player.model.Media
import player2.AudioPlayerManager
import io.reactivex.Completable
import playlist.PlayList

/**
 * Example: currentItem null gives an already-complete Completable; otherwise the item's Media is
 * played with playWhenReady, which defaults to true.
 */
fun startPlaybackCurrentItem(playWhenReady: Boolean = true): Completable {
    return PlayList.currentItem?.let {
        startPlaybackPlayListItem(it.toMedia(), playWhenReady)
    } ?: Completable.complete()
}

/**
 * Playback 객체에 play command
 */
fun startPlaybackItem(media: Media): Completable {
    return startPlaybackPlayListItem(media)
}

fun startPlaybackPlayListItem(media: Media, playWhenReady: Boolean = true): Completable {
    // fromCallable defers the play call to subscription time; an exception thrown by play becomes
    // the Completable's onError rather than propagating to the caller.
    return Completable.fromCallable {
        AudioPlayerManager.play(media, playWhenReady)
    }
}

/**
 * Toggle
 */
fun togglePlaybackCurrentItem(): Completable {
    // A null current item completes immediately; otherwise the item goes through the playlist
    // toggle variant after conversion with toMedia.
    return PlayList.currentItem?.let {
        togglePlaybackItemFromPlaylist(it.toMedia())
    } ?: Completable.complete()
}

fun togglePlayback(media: Media): Completable {
    return togglePlaybackItem(media)
}

fun togglePlaybackItem(media: Media, playWhenReady: Boolean = true): Completable {
    // Deferred like the start commands: toggle runs once per subscription, on the subscribing
    // thread.
    return Completable.fromCallable {
        AudioPlayerManager.toggle(media)
    }
}

fun togglePlaybackFromPlaylist(media: Media): Completable {
    return togglePlaybackItemFromPlaylist(media)
}

fun togglePlaybackItemFromPlaylist(media: Media, playWhenReady: Boolean = true): Completable {
    return Completable.fromCallable {
        AudioPlayerManager.toggle(media)
    }
}

/**
 * The commands above, for callers that name them through this object (and Java callers).
 */
object PlaybackCommands {
    @JvmStatic
    @JvmOverloads
    fun startPlaybackCurrentItem(playWhenReady: Boolean = true): Completable =
        app.playback3.startPlaybackCurrentItem(playWhenReady)

    @JvmStatic
    fun startPlaybackItem(media: Media): Completable = app.playback3.startPlaybackItem(media)

    @JvmStatic
    @JvmOverloads
    fun startPlaybackPlayListItem(media: Media, playWhenReady: Boolean = true): Completable =
        app.playback3.startPlaybackPlayListItem(media, playWhenReady)

    @JvmStatic
    fun togglePlaybackCurrentItem(): Completable = app.playback3.togglePlaybackCurrentItem()

    /**
     * Play/pause of the current playlist item.
     */
    @JvmStatic
    fun togglePlay(): Completable = app.playback3.togglePlaybackCurrentItem()

    @JvmStatic
    @JvmOverloads
    fun togglePlaybackItem(media: Media, playWhenReady: Boolean = true): Completable =
        app.playback3.togglePlaybackItem(media, playWhenReady)

    @JvmStatic
    @JvmOverloads
    fun togglePlaybackItemFromPlaylist(media: Media, playWhenReady: Boolean = true): Completable =
        app.playback3.togglePlaybackItemFromPlaylist(media, playWhenReady)
}
