/*
 * Routes audio playback for four kinds of media. initialize must run first to build the clip,
 * chapter, sample and live players from their behaviors. play then picks a player through
 * selectPlayer, prepares the media off the main thread and opens the resulting track on
 * SoriPlayerManager on the main thread. Queries, seeking, speed and stopping go straight to
 * SoriPlayerManager. requestedMedia blocks a repeated play of the same media until it clears after
 * one second or on error.
 */
package player2

import app.exception.AudioException
import app.exception.DownloadException
import app.playback.media.mediaFromSource
import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackState
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import playback.log.Logger2
import rx.scheduler.MainThreadScheduler
import player5.AudioBookPlayer
import player5.ClipPlayer
import player5.LivePlayer
import player5.SamplePlayer
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import java.util.concurrent.TimeUnit

object AudioPlayerManager {
	/** The form callers reach this object through. */
	@JvmField
	val instance: AudioPlayerManager = this


	/**
	 * Assigned only by initialize; play checks all four through checkInitialized, while
	 * selectPlayer reads them directly.
	 */
	lateinit var clipPlayer: ClipPlayer
	lateinit var chapterPlayer: AudioBookPlayer
	lateinit var samplePlayer: SamplePlayer
	lateinit var livePlayer: LivePlayer

	/**
	 * play disposes the previous prepare before starting a new one, so a slow earlier request
	 * cannot open its track.
	 */
	private var clipSubscription: Disposable? = null
	private var mediaTimeout: Disposable? = null

	// Media of the pending play request; cleared again after one second.
	private var requestedMedia: Media? = null
		set(value) {
			// Each non-null assignment restarts the timer, so requests at 0 ms and 800 ms clear
			// the field at 1800 ms. Assigning null leaves a running timer in place.
			field = value
			if (value != null) {
				mediaTimeout?.dispose()
				mediaTimeout = Completable.timer(1000, TimeUnit.MILLISECONDS).subscribe { requestedMedia = null }
			}
		}

	private fun checkInitialized() {
		if (!::clipPlayer.isInitialized) {
			throw IllegalStateException("ClipBehavior must be initialized.")
		}
		if (!::chapterPlayer.isInitialized) {
			throw IllegalStateException("ChapterBehavior must be initialized.")
		}
		if (!::samplePlayer.isInitialized) {
			throw IllegalStateException("SampleBehavior must be initialized.")
		}
		if (!::livePlayer.isInitialized) {
			throw IllegalStateException("LiveBehavior must be initialized.")
		}
	}

	fun initialize(
		clipBehavior: PlayerBehavior,
		chapterBehavior: PlayerBehavior,
		sampleBehavior: PlayerBehavior,
		liveBehavior: PlayerBehavior,
	) {
		clipPlayer = ClipPlayer(clipBehavior)
		chapterPlayer = AudioBookPlayer(chapterBehavior)
		samplePlayer = SamplePlayer(sampleBehavior)
		livePlayer = LivePlayer(liveBehavior)
	}

	val isPlaying: Boolean
		get() = PlaybackState.TransitionRules.isActive(SoriPlayerManager.snapshot.playback.state)

	/** The state of the current playback. */
	val playbackState: PlaybackState
		get() = SoriPlayerManager.snapshot.playback.state

	val isReady: Boolean
		get() = SoriPlayerManager.isPlaying

	val currentMedia: Media?
		get() = SoriPlayerManager.source?.mediaFromSource()

	val currentPlaybackState: PlaybackState
		get() = SoriPlayerManager.snapshot.playback.state

	fun getDuration() = SoriPlayerManager.duration

	fun getPosition() = SoriPlayerManager.position

	fun isCurrentMedia(media: Media) = isReady && currentMedia == media

	/**
	 * Clamped at zero, so position 3000 with millis 5000 seeks to 0.
	 */
	fun rewind(millis: Long) {
		SoriPlayerManager.position.run {
			(this - millis).coerceAtLeast(0).also { seekTo(it, false) }
		}
	}

	/**
	 * No upper bound is applied here, so position 3000 plus 10000 seeks to 13000 whatever
	 * getDuration returns.
	 */
	fun fastForward(millis: Long) {
		SoriPlayerManager.position.run {
			(this + millis).also { seekTo(it, false) }
		}
	}

	fun stop() {
		SoriPlayerManager.pause()
	}

	fun setSpeed(value: Float) {
		SoriPlayerManager.setSpeed(value)
	}

	fun setMuted(clearPosition: Boolean) {
		SoriPlayerManager.stop(clearPosition)
	}

	/**
	 * If the same media is already PLAYING or PAUSED, it goes straight to its player's play
	 * without prepare. Otherwise autoPlay false returns false and does nothing, and true runs play
	 * with its defaults.
	 */
	fun toggle(media: Media, autoPlay: Boolean = true): Boolean {
		val state = SoriPlayerManager.snapshot.playback.state
		if ((state == PlaybackState.PLAYING || state == PlaybackState.PAUSED) && currentMedia == media) {
			media.selectPlayer().play(media)
			return true
		}
		if (!autoPlay) {
			return false
		}
		play(media)
		return true
	}

	fun play(
		srcMedia: Media,
		autoPlay: Boolean = true,
		onSuccess: ((Media) -> Unit)? = null,
		onError: ((Throwable) -> Unit)? = null,
	) {
		this.checkInitialized()
		if (requestedMedia == srcMedia) {
			Logger2.log("already requested : $srcMedia")
			return
		}

		Logger2.tag("AudioClipPlayer").i("play requested : $srcMedia")
		// Set before preparing so a repeat call during prepare is dropped; the error path resets
		// it so a retry is accepted at once.
		requestedMedia = srcMedia
		clipSubscription?.dispose()

		val player = srcMedia.selectPlayer()
		// A null prepare result opens nothing and calls neither callback.
		clipSubscription = player.prepare(srcMedia)
			.subscribeOn(MainThreadScheduler.io())
			.observeOn(MainThreadScheduler.mainScheduler())
			.subscribe(
				{ media ->
					media?.let {
						SoriPlayerManager.open(it.trackItem, autoPlay)
						onSuccess?.invoke(it.media)
					}
				},
				{
					// DownloadException and AudioException stop after logging and skip both
					// player.onError and onError.
					Logger2.error(it, srcMedia.toString())
					requestedMedia = null
					if (it is DownloadException) return@subscribe

					if (it is AudioException) return@subscribe

					player.onError(srcMedia, it)
					onError?.invoke(it)
				},
			)
	}

	fun seekTo(timeMs: Long, resetCount: Boolean) {
		SoriPlayerManager.seek(timeMs, resetCount)
	}

}
