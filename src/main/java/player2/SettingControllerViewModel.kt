package player2

import android.app.Application
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import app.audio.ui.DisposableViewModel
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.event.LoginChangeEvent
import app.login3.LoginManager2
import playback.log.Logger2
import app.network.getAudioClipApi
import app.playback3.AbLoopRange
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import io.reactivex.subjects.PublishSubject
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.playback.SleepTimerManager
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerVolumeProgressBar
import event.playlist.PlayListItemChangedEvent
import app.timing.SkipInterval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList

/**
 * Backs the player settings controller: it exposes the current item's bookmarks, the skip
 * intervals and the volume as LiveData, and keeps them current from bus events, server calls and
 * the system AudioManager.
 */
class SettingControllerViewModel(application: Application) : DisposableViewModel(application) {

    companion object {}

    enum class Mode {
        NORMAL, CONTROL, INFO, SCRIPT
    }

    /**
     * Filled in asynchronously by initCurrentPlayItem; handleLogin reads it to know which item's
     * bookmarks to reload.
     */
    private val currentPlayItem = MutableLiveData<PlayItem>()

    /**
     * Null means the user is logged out; updateBookmarkList posts null in that case instead of an
     * empty list.
     */
    val bookmarks = MutableLiveData<List<Bookmark>?>()

    /**
     * Both intervals are seeded from the PlaybackSettings singleton at construction and then
     * change only through the skip methods below.
     */
    val backwardItem = MutableLiveData<SkipInterval>(PlaybackSettings.getInstance().leftJumpOption)
    val forwardItem = MutableLiveData<SkipInterval>(PlaybackSettings.getInstance().rightJumpOption)
    private var audioManager: AudioManager? =
        ContextCompat.getSystemService(application, AudioManager::class.java)
    /**
     * Read once at construction. If no AudioManager is available it is 0.0, and refreshVolume
     * returns early in that case anyway.
     */
    private val maxVolume: Double = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.toDouble() ?: 0.0
    val volumeLevel = MutableLiveData<Int>()
    /**
     * Forwards the slider's percent value to applyVolume, which turns it into stream volume steps.
     */
    val volumeListener = object : AudioPlayerVolumeProgressBar.VolumeControlListener {
        override fun setVolume(currentVolume: Int) {
            applyVolume(currentVolume)
        }
    }

    val eventSubject = PublishSubject.create<PlayerStateAction>()

    // Registered in init, so it has to be initialized before it
    private val busListener = object : EventListener {

        // Bus handlers run on a background thread, so everything they update goes through
        // postValue. Bookmark changes run on the main thread and set the value directly.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginEvent(e: LoginChangeEvent) {
            Logger2.log("onLoginEvent $e")
            handleLogin(e)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBookmarkChangedEvent(e: BookmarkEvent) {
            applyBookmarkChange(e)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlayListItemChangedEvent(e: PlayListItemChangedEvent) {
            initCurrentPlayItem()
         }
    }

    /**
     * Registers for bus events first, so a playlist change that arrives during the first load
     * still triggers a reload. Then it loads the item and reads the starting volume.
     */
    init {
        Tracker.enqueue(busListener)
        initCurrentPlayItem()

        refreshVolume()
    }

    /**
     * Runs on viewModelScope, and any conversion or bookmark failure is only logged. With no
     * current playlist item, neither the item nor the bookmarks change.
     */
    private fun initCurrentPlayItem() {
        viewModelScope.launch {
            try {
                PlayList.currentItem?.let {
                    val playItem = it.toPlayItemObservable().awaitSingleOrNull()
                    currentPlayItem.postValue(playItem)
                    // The resolved item may be null. updateBookmarkList then fetches nothing,
                    // unless the user is logged out, in which case it clears the list.
                    updateBookmarkList(playItem)
                }
            } catch (e: Throwable) {
                Logger2.error(e)
            }
        }
    }

    private fun handleLogin(e: LoginChangeEvent) {
        // If the item has not loaded yet this does nothing; the pending initCurrentPlayItem load
        // will fetch the bookmarks itself.
        val playItem = currentPlayItem.value ?: return
        updateBookmarkList(playItem)
    }

    /**
     * Called on the main thread, so it uses setValue, and the update is visible to the next event
     * at once. Models of any other type are ignored.
     */
    private fun applyBookmarkChange(e: BookmarkEvent) {
        val bookmarkModel = e.model
        val type = e.type
        val bookmark = when (bookmarkModel) {
            is TalteNoModel -> bookmarkModel.bookmark
            is AudiobookBookmarkModel -> bookmarkModel.bookmark
            else -> return
        }
        when (type) {
            BookmarkEventType.ADDED -> {
                // The new bookmark goes first. For example, [A, B] plus C gives [C, A, B]. A null
                // list becomes [C].
                val newList = mutableListOf(bookmark)
                bookmarks.value?.let {
                    newList.addAll(it)
                }
                bookmarks.value = newList
            }
            // Replaces the first entry with the same bookmarkNo. If no entry matches, an unchanged
            // copy is still assigned, so observers are notified anyway. A null list stays null.
            BookmarkEventType.EDITED -> {
                bookmarks.value?.let {
                    val newList = it.toMutableList()
                    newList.find { b -> b.bookmarkNo == bookmark.bookmarkNo }?.let { b ->
                        val index = newList.indexOf(b)
                        newList[index] = bookmark
                    }
                    bookmarks.value = newList
                }
            }
            // Removes the first entry with a matching bookmarkNo. A null list is left untouched.
            BookmarkEventType.DELETED -> {
                bookmarks.value?.let {
                    val newList = it.toMutableList()
                    newList.find { b -> b.bookmarkNo == bookmark.bookmarkNo }?.let { b ->
                        newList.remove(b)
                    }
                    bookmarks.value = newList
                }
            }
            else -> {}
        }
    }

    /**
     * The login check runs on the caller's thread. The fetch runs on IO, so the results are posted
     * with postValue. Item types other than the two handled here leave the list as it is.
     */
    private fun updateBookmarkList(playItem: PlayItem?) {
        if (!LoginManager2.isLoggedIn) {
            bookmarks.postValue(null)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (playItem) {
                    is LocalEpisodeVO -> {
                        val params = BaseApiParams.create().apply {
                            // Clip bookmarks are requested in ascending order of bookmarkTime.
                            put("sortKey", "bookmarkTime")
                            put("sortType", "ASC")
                        }
                        val response = getAudioClipApi().getClipBookmarks(
                                playItem.channelNo, playItem.episodeNo, params
                            ).await()
                        bookmarks.postValue(response.bookmarks)
                    }
                    is LocalAudiobookChapterVO -> {
                        val params = BaseApiParams.create().apply {
                            put("sortKey", "bookmarkTime")
                            put("sortType", "ASC")
                            // Chapter bookmarks use the same sort order but are capped at 30 per
                            // request.
                            put("limit", 30)
                        }
                        val response = getAudioClipApi().getChapterBookmarks(
                                playItem.audiobookId, playItem.chapterNo, params
                            ).await()
                        bookmarks.postValue(response.bookmarks)
                    }
                }
            } catch (e: Throwable) {
                Logger2.error(e)
            }
        }
    }

    /**
     * The lambda gets the shared settings instance. The tracking event uses the action string as
     * both action and label. It is sent even when the lambda returns early.
     */
    private fun runSkipAction(action: String, fn: (PlaybackSettings) -> Unit) {
        val settings = PlaybackSettings.getInstance()
        fn(settings)
        EventTracker.trackEventWithLabel("player_v3", "controller", action, action)
    }

    fun decreaseVolume() {
        // Moves one system step, with no sound or vibration, then re-reads the level, because a
        // step is not a fixed percentage.
        audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
        refreshVolume()
    }

    fun increaseVolume() {
        audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
        refreshVolume()
    }

    fun refreshVolume() {
        val current = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: return
        // Truncates to a whole percent. For example, level 7 of 15 gives 46.66, which becomes 46.
        volumeLevel.postValue((current.toDouble() / maxVolume * 100L).toInt())
    }

    fun applyVolume(percent: Int) {
        // Truncates to whole steps, and any nonzero percent keeps at least one step. With a
        // maximum of 15, 5% gives 0.75, which becomes 0 and is then raised to 1.
        var adjusted = (maxVolume * percent.toDouble() / 100.0).toInt()
        if (percent > 0 && adjusted == 0) {
            adjusted = 1
        }
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, adjusted, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
        // Reports the requested percent rather than re-reading it. It uses setValue, so the caller
        // must be on the main thread. For the 5% case, refreshVolume would report 6.
        volumeLevel.value = percent
    }

    override fun onCleared() {
        super.onCleared()

        // Undoes the registration made in init, after which this ViewModel receives no more bus
        // events.
        Tracker.dequeue(busListener)
    }

    fun hasNonDefaultSettings(): Boolean {
        // Returns true when any of these three differs from its default: AB loop status 0, speed
        // exactly 1.0f, or sleep timer state 0.
        return AbLoopRange.status != 0
                || PlaybackManager.playbackSpeed != 1.0f
                || SleepTimerManager.INSTANCE.state != 0
    }

    fun skipBackward() = runSkipAction("skip_backward_") {
        // previous() returning null means there is no further option in that direction. The
        // setting then stays the same, but the event is still tracked.
        val next = it.leftJumpOption.previous() ?: return@runSkipAction
        it.leftJumpOption = next
        backwardItem.postValue(next)
    }

    fun skipForward() = runSkipAction("skip_forward_") {
        // Same as skipBackward, but for the right-hand jump option and forwardItem.
        val next = it.rightJumpOption.previous() ?: return@runSkipAction
        it.rightJumpOption = next
        forwardItem.postValue(next)
    }

    fun skipBackwardCached() = runSkipAction("skip_backward_") {
        // Steps the left jump option with next(), the opposite direction from skipBackward, and
        // tracks it under the same action name.
        val next = it.leftJumpOption.next() ?: return@runSkipAction
        it.leftJumpOption = next
        backwardItem.postValue(next)
    }

    fun skipForwardCached() = runSkipAction("skip_forward_") {
        // Steps the right jump option with next(), and tracks it under the same action name as
        // skipForward.
        val next = it.rightJumpOption.next() ?: return@runSkipAction
        it.rightJumpOption = next
        forwardItem.postValue(next)
    }
}
