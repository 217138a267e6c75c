/*
 * Plays one bundled speech clip per request through a new MediaPlayer on the main thread and
 * reports the outcome to a callback as a Result. Before two of the clip types it lowers the
 * SoriPlayerManager volume. After every attempt it starts a two-second timer that sets the volume
 * to 1.0, and pendingDisposable keeps the latest timer. play only logs failures, and
 * playAsCompletable turns the callback into an RxJava Completable.
 */
package app.voice

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.MEDIA_ERROR_IO
import android.media.MediaPlayer.MEDIA_ERROR_MALFORMED
import android.media.MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
import android.media.MediaPlayer.MEDIA_ERROR_SERVER_DIED
import android.media.MediaPlayer.MEDIA_ERROR_TIMED_OUT
import android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN
import android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED
import androidx.annotation.RawRes
import androidx.media.AudioAttributesCompat
import com.naver.naveraudio.R
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import playback.log.Logger2
import app.monitor.NeloLogger
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import rx.scheduler.MainThreadScheduler
import common.IoUtils
import app.util2.ResourceUtils
import java.util.concurrent.TimeUnit

object VoicePlayer {

    /**
     * Written in the finally block on every call. It is disposed only when a PLAY_FIRST or
     * LAST_CLIP clip starts.
     */
    private var pendingDisposable: Disposable? = null

    fun play(type: VoiceType): Job {
        return playWithCallback(type, ErrorLogger)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun playWithCallback(type: VoiceType, onComplete: (Result<VoiceType>) -> Unit): Job {
        // Dispatchers.Main means setDataSource and prepare() below run synchronously on the main
        // thread.
        return GlobalScope.launch(Dispatchers.Main) {
            Logger2.debug("[play] $type")
            supervisorScope {
                // The player is released by the error listener, by the completion listener, or by
                // the catch block when setup throws.
                val player = MediaPlayer()
                var assetDescriptor: AssetFileDescriptor? = null
                try {
                    // Only these two types cancel a pending restore and duck the volume to 0.1.
                    // PLAY_FIRST_IN_5_SEC leaves the volume as it is.
                    if (type == VoiceType.PLAY_FIRST || type == VoiceType.LAST_CLIP) {
                        pendingDisposable?.dispose()
                        SoriPlayerManager.setVolume(0.1f)
                    }

                    // The raw resource is opened as a descriptor into the packaged file, so the
                    // offset and length passed to setDataSource pick out the clip's bytes.
                    assetDescriptor =
                        ResourceUtils.openRawFd(type.getRawResId())

                    AudioAttributesCompat.Builder().run {
                        setUsage(AudioAttributesCompat.USAGE_ASSISTANT)
                        setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                        setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        player.setAudioAttributes(build().unwrap() as AudioAttributes)
                    }
                    player.apply {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        setOnErrorListener { _, what, extra ->
                            onComplete(Result.failure(PlayerException(what, extra, type)))
                            player.release()
                            return@setOnErrorListener true
                        }
                        setOnCompletionListener {
                            onComplete(Result.success(type))
                            player.release()
                        }
                        setDataSource(
                            assetDescriptor.fileDescriptor,
                            assetDescriptor.startOffset,
                            assetDescriptor.length
                        )
                        // A failure in setDataSource or prepare() throws into the catch block; it
                        // does not reach the error listener.
                        prepare()
                        start()
                    }
                } catch (e: Throwable) {
                    onComplete(Result.failure(e))
                    player.release()
                } finally {
                    // The finally block runs for every type and after failures too, so
                    // PLAY_FIRST_IN_5_SEC also sets the volume to 1.0 two seconds later. The old
                    // timer reference is overwritten without being disposed, so an earlier timer
                    // still fires.
                    IoUtils.closeQuietly(assetDescriptor)

                    // restore the level lowered above two seconds after the voice clip started
                    pendingDisposable = Completable.timer(2, TimeUnit.SECONDS)
                        .observeOn(MainThreadScheduler.getMainScheduler())
                        .subscribe(
                            { SoriPlayerManager.setVolume(1.0f) },
                            { Logger2.error(it); NeloLogger.logException(it, "RECOVER_VOLUME_ERROR", "") }
                        )
                }
            }
        }
    }

    /**
     * Each subscription starts a new playback. A Result is either a success, which calls
     * onComplete, or a failure, which calls onError. Disposing does not stop the clip, because no
     * cancellable is set on the emitter.
     */
    fun playAsCompletable(
        type: VoiceType
    ): Completable =
        Completable.create { emitter ->
            playWithCallback(type) { result ->
                if (result.isSuccess) {
                    emitter.onComplete()
                }
                result.exceptionOrNull()?.let {
                    emitter.onError(it)
                }
            }
        }

    enum class VoiceType(@RawRes private val rawResId: Int) {
        LAST_CLIP(R.raw.voice_last_clip),
        PLAY_FIRST(R.raw.play_first),
        PLAY_FIRST_IN_5_SEC(R.raw.play_first_in_5_sec);

        @RawRes
        fun getRawResId(): Int = rawResId
    }

    private class PlayerException(what: Int, extra: Int, type: VoiceType) : RuntimeException() {
        /**
         * For example, what 1 and extra -1004 give "what: MEDIA_ERROR_UNKNOWN(1), extra:
         * MEDIA_ERROR_IO(-1004), voiceType: LAST_CLIP".
         */
        override val message =
            "what: ${getErrorCode(what)}, extra: ${getErrorCode(extra)}, voiceType: $type"

        @Suppress("DEPRECATION")
        private fun getErrorCode(errorCode: Int) = when (errorCode) {
            MEDIA_ERROR_IO -> "MEDIA_ERROR_IO($errorCode)"
            MEDIA_ERROR_MALFORMED -> "MEDIA_ERROR_MALFORMED($errorCode)"
            MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK($errorCode)"
            MEDIA_ERROR_SERVER_DIED -> "MEDIA_ERROR_SERVER_DIED($errorCode)"
            MEDIA_ERROR_TIMED_OUT -> "MEDIA_ERROR_TIMED_OUT($errorCode)"
            MEDIA_ERROR_UNKNOWN -> "MEDIA_ERROR_UNKNOWN($errorCode)"
            MEDIA_ERROR_UNSUPPORTED -> "MEDIA_ERROR_UNSUPPORTED($errorCode)"
            else -> "UNKNOWN($errorCode)"
        }
    }

    /**
     * This is the default callback for play(): it logs the exception of a failed Result and does
     * nothing on success.
     */
    private object ErrorLogger : (Result<VoiceType>) -> Unit {
        override fun invoke(result: Result<VoiceType>) {
            result.exceptionOrNull()?.let {
                Logger2.error(it)
            }
        }
    }
}
