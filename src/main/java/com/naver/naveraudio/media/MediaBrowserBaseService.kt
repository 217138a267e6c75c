/*
 * Runs a media browser service that owns one media session and answers browse requests from the
 * tree the subclass supplies. onCreate creates the session with the subclass's callback, activates
 * it and publishes its token, so it must run before any client connects. onGetRoot logs who is
 * calling and hands every caller the same root, whether or not the caller is known. onLoadChildren
 * detaches the result and fills it later from a coroutine on the IO dispatcher. onDestroy releases
 * the session and cancels the job that owns every such coroutine.
 */
package com.naver.naveraudio.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.network.getAudioClipApi
import app.playback3.PlaybackManager
import com.naver.naveraudio.network.api.services.AudioClipApi
import com.naver.playback.PlaybackState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import playback.log.Logger2 as Logger
import sori.player.SoriPlayerManager
import kotlin.coroutines.CoroutineContext

/**
 * A media browser service (Android Auto and other media hosts) with its own media session: the
 * subclass gives the session's callback, the browse tree and its coroutine exception handler.
 */
abstract class MediaBrowserBaseService : MediaBrowserServiceCompat(), AppLifecycleListener {

    /**
     * Assigned only in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var mediaSession: MediaSessionCompat
        private set

    /**
     * A supervisor job, so one failed load does not cancel other loads running beside it;
     * onDestroy cancels it and with it every pending load.
     */
    private val job = SupervisorJob()

    /**
     * Created in onCreate, because it needs the service's package manager.
     */
    private lateinit var packageValidator: PackageValidator

    /** The server the browse tree reads its items from. */
    protected val mediaRepository: AudioClipApi
        get() = getAudioClipApi()

    /**
     * Built again on each access, but every part is the same job, so all launched loads share one
     * parent and one cancel.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO + getExceptionHandler()

    abstract override fun getExceptionHandler(): CoroutineExceptionHandler

    /**
     * Read once, in onCreate; a callback returned later never reaches the session.
     */
    abstract fun getSessionCallback(): MediaSessionCompat.Callback

    /**
     * Called on every root and load request, and a child id is found only among nodes an earlier
     * load attached, so it has to return the same tree each time.
     */
    abstract fun getMediaSourceProvider(): MediaSourceTree

    /**
     * Gets only a log call; the known flag does not limit what the caller may browse.
     */
    abstract fun logCallerInfo(callerPackageInfo: PackageValidator.CallerPackageInfo, isKnownCaller: Boolean)

    override fun onCreate() {
        super.onCreate()
        packageValidator = PackageValidator(this)
        // The session has to exist before sessionToken is set below, and setting the token is what
        // lets clients connect.
        mediaSession = MediaSessionCompat(this, javaClass.simpleName).apply {
            setCallback(getSessionCallback())
            isActive = true
        }
        sessionToken = mediaSession.sessionToken
    }

    override fun onDestroy() {
        // Releasing the session first stops controls before the pending loads are cancelled; a
        // cancelled load sends no result.
        mediaSession.release()
        job.cancel()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        val callerInfo = packageValidator.getCallerInfo(clientPackageName, clientUid)
        logCallerInfo(callerInfo, packageValidator.isKnownCaller(callerInfo))
        // No extras, and the same root for every caller.
        return BrowserRoot(getMediaSourceProvider().rootMediaId, null)
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        // Detaching lets the result be sent after this method returns; sending it later without
        // detaching makes the framework throw.
        result.detach()
        launch {
            val items = try {
                getMediaSourceProvider().loadChildren(parentId)
            } catch (e: Exception) {
                // A failed load still answers with an empty list, so the client does not wait
                // forever.
                Logger.warn("[onLoadChildren] parentId: $parentId, message: ${e.message}")
                emptyList()
            }
            result.sendResult(items)
        }
    }

    /**
     * The player's state as the session shows it, at the player's position and speed now.
     */
    protected fun toPlaybackStateCompat(state: PlaybackState): PlaybackStateCompat {
        // COMPLETED is shown as paused; any state not listed maps to STATE_NONE.
        val sessionState = when (state) {
            PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            PlaybackState.PAUSED, PlaybackState.COMPLETED -> PlaybackStateCompat.STATE_PAUSED
            PlaybackState.STOPPED -> PlaybackStateCompat.STATE_STOPPED
            PlaybackState.PREPARING_SOURCE, PlaybackState.LOADING_SOURCE -> PlaybackStateCompat.STATE_BUFFERING
            PlaybackState.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_NONE
        }
        // Position and speed are read at call time; the builder stamps the update time, so clients
        // move the position forward on their own while playing.
        return PlaybackStateCompat.Builder()
            .setActions(SESSION_ACTIONS)
            .setState(sessionState, SoriPlayerManager.INSTANCE.position, PlaybackManager.playbackSpeed)
            .build()
    }
}

/** What the session's callback answers to. */
internal const val SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY or
    PlaybackStateCompat.ACTION_PAUSE or
    PlaybackStateCompat.ACTION_PLAY_PAUSE or
    PlaybackStateCompat.ACTION_STOP or
    PlaybackStateCompat.ACTION_SEEK_TO or
    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
    PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

/**
 * The state clients see before the player reports one.
 */
fun createIdleState(): PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setActions(SESSION_ACTIONS)
    .setState(PlaybackStateCompat.STATE_NONE, 0L, 1f)
    .build()
