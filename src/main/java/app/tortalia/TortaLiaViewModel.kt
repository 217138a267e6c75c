/*
 * Runs the sound library screen: it loads categories when created, previews sounds through a
 * lazily built BgmPlayer, and downloads sounds into per-category folders under the app's files
 * directory. playingAudioId is the shared playback state: playSound sets it, the player listener
 * clears it, and the list cards observe it. Downloads go from addSound through
 * requestSoundDownload to DownloadManager2. Completed downloads come back to onBgmDownloadEvent,
 * which checks the file's duration and then emits playEvent or deletes the file. The view model
 * enqueues itself with Tracker in init and dequeues itself in onCleared.
 */
package app.tortalia

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.ExoAudioPlayerFactory
import app.download2.DownloadTokenFetcher
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.BgmDownloadEvent
import app.download5.KeyedDownloadInfo
import app.brilano.BrilaNoProvider
import app.tracking.Tracker
import app.ui.Event2
import app.util2.DeviceIdUtils
import app.util2.ToastUtils
import app.util3.CookieUtils
import bgm.BgmPlayer
import bgm.BgmState
import com.naver.audio.service.audioplatform.AudioPlatformApi
import com.naver.audio.service.audioplatform.AudioPlatformRequestHeader
import com.naver.audio.track.uri.UriTrackItem
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.player.track.AudioIdTrackItem
import com.naver.playback.TrackItem
import com.naver.playback.exception.PlaybackException
import playback.log.Logger2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import audiobook3.AudioIdParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TortaLiaViewModel : ViewModel() {

    /**
     * Null means nothing is playing.
     */
    val playingAudioId = MutableLiveData<String>(null)
    val sounds = MutableLiveData<List<SoundCategory>>()
    /**
     * Only onBgmDownloadEvent posts here, and the screen reads it through the read-only playEvent.
     */
    private val _playEvent = MutableLiveData<Event2<BgmDownloadEvent>>()
    val playEvent: LiveData<Event2<BgmDownloadEvent>>
        get() = _playEvent

    private val player: BgmPlayer by lazy {
        BgmPlayer(MainApplication.getInstance(), ExoAudioPlayerFactory()).apply {
            setListener(object : BgmPlayer.Listener {
                override fun onStateChanged(state: BgmState) {
                    // Any state other than PREPARING or PLAYING clears the playing id, which
                    // resets the icon on every card.
                    if (state != BgmState.PREPARING && state != BgmState.PLAYING) {
                        playingAudioId.postValue(null)
                    }
                }

                override fun onError(cause: PlaybackException) {
                    // no-op
                }

            })
        }
    }

    init {
        Tracker.enqueue(this)

        // This runs off the main thread, so it uses postValue. A failure is only logged and leaves
        // sounds unset.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val resource = BrilaNoProvider.brilaNo.getTortaLiaCategory(1)
                // A null child list becomes an empty list so observers still receive a value.
                sounds.postValue(resource.childCategories ?: emptyList())
            } catch (e: Throwable) {
                Logger2.log("sound category request failed: $e")
            }
        }
    }

    private suspend fun requestSoundDownload(
        type: DownloadType,
        dirPath: String?,
        sound: LibrarySound
    ) {
        // The path is checked before any network call. With dirPath "/x/bgm/3" and fileName
        // "../a.mp3", the target resolves to "/x/bgm/a.mp3", which does not start with
        // "/x/bgm/3/", so the user gets a toast and nothing is downloaded.
        if (!isInsideDirectory(dirPath, sound.fileName)) {
            ToastUtils.showToastResource(R.string.download_failed)
            return
        }

        // Any error while fetching or awaiting the source is turned into null and gets the same
        // failure toast.
        val source = try {
            DownloadTokenFetcher().requestDownloadSource(
                    sound.soundId,
                    sound.audioId,
                    "SOUND_LIBRARY",
                    "audioclip",
                    "DOWNLOAD",
                    DeviceIdUtils.getDeviceId(MainApplication.getInstance())
            ).await()
        } catch (e: Throwable) { null }

        if (source == null) {
            ToastUtils.showToastResource(R.string.download_failed)
            return
        }

        // Any old copy is removed before the new download. The result is only logged and is false
        // when no file existed.
        val deleted = File(dirPath, sound.fileName).delete()
        Logger2.log("file name : " + sound.fileName + " deleted: " + deleted)

        DownloadManager2.startDownload(
                KeyedDownloadInfo(source.url, dirPath, "/" + sound.fileName, type)
        )
    }

    private fun isInsideDirectory(dirPath: String?, fileName: String): Boolean {
        // canonicalFile resolves "." and ".." segments. Appending the separator stops a sibling
        // such as "/x/bgm/30" from passing as inside "/x/bgm/3".
        val base = File(dirPath ?: "").canonicalFile
        val target = File(dirPath, fileName).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    fun addSound(type: DownloadType, categoryNo: Int, sound: LibrarySound) {
        val dirPath = getCategoryPath(categoryNo)

        viewModelScope.launch(Dispatchers.Default) {
            // Only the PLAYING state is checked before the preview is stopped.
            if (player.state == BgmState.PLAYING) {
                player.stop()
            }

            // A selected sound skips the download. Instead, Tracker receives a COMPLETED event
            // that points at the file already in the category folder.
            if (sound.selected) {
                val fullPath = File(dirPath, sound.fileName).path
                Tracker.track(
                    BgmDownloadEvent(
                        type = type,
                        state = DownloadState.COMPLETED,
                        path = fullPath
                    )
                )
            } else {
                requestSoundDownload(type, dirPath, sound)
            }
        }
    }

    /**
     * EventBus delivers BACKGROUND subscribers off the main thread, which is why results are
     * posted rather than set.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBgmDownloadEvent(event: BgmDownloadEvent) {
        if (event.state !== DownloadState.COMPLETED) {
            return // no-op
        }

        // getDuration returns 0 for a file it cannot read or that has no duration, so any positive
        // value counts as a playable file.
        if (getDuration(event.path) > 0) {
            _playEvent.postValue(Event2(event))

        } else {
            // invalid sound file
            val deleted = File(event.path).delete()
            Logger2.log("invalid sound file deleted: $deleted")
            ToastUtils.showToastResource(R.string.b2e_sound_download_fail)
        }
    }

    override fun onCleared() {
        Tracker.dequeue(this)
        // The player is stopped before it is released.
        player.stop()
        player.release()

        super.onCleared()
    }

    fun playSound(categoryNo: Int, sound: LibrarySound) {
        viewModelScope.launch(Dispatchers.Default) {
            // A selected sound plays from its local file in the category folder. Any other sound
            // streams by audioId, with the device id and a cookie-based header.
            val track = if (sound.selected) {
                val fullPath = Uri.fromFile(File(getCategoryPath(categoryNo), sound.fileName))
                UriTrackItem(fullPath.toString())
            } else {
                AudioIdTrackItem(
                    AudioIdParams(sound.audioId, DeviceIdUtils.getDeviceId(MainApplication.getInstance())),
                    AudioPlatformRequestHeader.getDefaultHeader(CookieUtils.getCookie(AudioPlatformApi.getBaseUrl()))
                )
            }
            // This works as a toggle. Tapping the sound that is playing stops it, and the listener
            // then clears the id. Tapping a different sound starts it and posts its id, for
            // example changing "42" to "57".
            if (playingAudioId.value != sound.audioId) {
                player.play(track)
                player.resume()
                playingAudioId.postValue(sound.audioId)
            } else {
                player.stop()
            }
        }
    }

    companion object {

        private fun getBgmDirectory(): String {
            return MainApplication.getInstance().filesDir.absolutePath + "/bgm"
        }

        /**
         * For category 3 this gives "<filesDir>/bgm/3".
         */
        fun getCategoryPath(parentCategoryNo: Int): String {
            return getBgmDirectory() + "/" + parentCategoryNo
        }

        /**
         * Returns the duration metadata in milliseconds. Any exception, including a value that is
         * not a number, yields 0.
         */
        fun getDuration(path: String): Long {
            try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(MainApplication.getInstance(), Uri.parse(path))
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    return duration?.toLong() ?: 0L
                } finally {
                    // Releasing in finally frees the retriever even when setDataSource or the
                    // extraction throws.
                    retriever.release()
                }
            }
            catch (e:Throwable) {
                return 0
            }
        }
    }

}
