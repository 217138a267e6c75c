/*
 * Backs the playlist panel by exposing LiveData for titles, repeat state, playback position,
 * content type, clip scheme, and one-off snackbar and close events. Initial values are read in
 * init from the global PlayList and PlaybackSettings. After that, EventBus subscriber methods and
 * user actions such as toggleRepeatMode, startPlayback and closePlaylist update them. Subscribers
 * use ThreadMode.BACKGROUND and startPlayback reports errors from an io scheduler, so every update
 * outside init goes through postValue. Init passes the instance to Tracker.enqueue and onCleared
 * passes it to Tracker.dequeue, so the two calls bracket its lifetime.
 */
package playlistpanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.playback.exception.NetworkDisconnectedException
import app.event.ChatLayoutEvent
import app.event.PlaybackErrorEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import livedata.SingleLiveEvent
import app.playback.media.MediaType
import app.menudialog.SnackBarFactory
import app.menudialog.SnackBarFactory.PanelSnackBarLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.PlaybackChecks
import app.playback3.PlaybackSettings
import app.playback3.startPlaybackCurrentItem
import playlist.PlayList
import event.playlist.LastItemEvent
import event.playlist.PlayListItemChangedEvent
import app.playlist2.PlayType
import playlist3.RepeatMode
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils

class PlaybackPlaylistViewModel : ViewModel(), EventListener {
    private val _playlistName = MutableLiveData<String>()
    /**
     * Holds PlayList.curationThumbnailUrl and is exposed through getSubtitle.
     */
    private val _playlistOwner = MutableLiveData<String>()
    private val _playlistSubtitle = MutableLiveData<String>()
    /**
     * Filled only by selectListTitle with the curation scheme URL.
     */
    private val _listTitle = MutableLiveData<String>()
    private val _currentEpisode = MutableLiveData<LocalEpisodeVO>()
    private val _selectedEpisode = MutableLiveData<LocalEpisodeVO>()
    private val _chapter = MutableLiveData<LocalAudiobookChapterVO>()
    val playbackPosition = MutableLiveData<PlaybackProgressEvent>()
    val playListItemTitle = MutableLiveData<String>()
    val shuffleEnabled = MutableLiveData<Boolean>()
    val repeatMode = MutableLiveData<RepeatMode>()
    /**
     * Receives the same value as repeatMode on each toggle, but not the value seeded in init.
     */
    val repeatModeEvents = SingleLiveEvent<RepeatMode>()
    val closeEvents = MutableLiveData<Int>()
    /**
     * Fed by startPlayback failures, playback errors, pending downloads and forwarded
     * ChatLayoutEvent layouts.
     */
    val snackBarEvents = SingleLiveEvent<SnackBarFactory.SnackBarLayout>()
    val contentType = MutableLiveData<PlaylistContentType>()

    // ClipMode
    private val _clipScheme = MutableLiveData<AudioClipScheme>()
    /**
     * Read-only view of _clipScheme, which postClipScheme sets and clearClipScheme resets to null.
     */
    val clipScheme: LiveData<AudioClipScheme>
        get() = _clipScheme
    /**
     * Evaluated once at construction, so a later change of PlayList.playType does not update it.
     */
    val isClipMode = PlayList.playType == PlayType.CLIP_SNAPSHOT || PlayList.playType == PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT

    /**
     * Uses value rather than postValue so observers see the seeded state at once;
     * LiveData.setValue requires the main thread, so the view model must be created there.
     */
    init {
        Tracker.enqueue(this)
        _playlistName.value = PlayList.playListTitle
        _playlistOwner.value = PlayList.curationThumbnailUrl
        _playlistSubtitle.value = PlayList.getCurationSubtitle()
        // Seeding from the persisted setting makes toggleRepeatMode cycle from the stored mode.
        repeatMode.value = PlaybackSettings.getInstance().getRepeatMode()
    }

    fun clearClipScheme() {
        // Observers of clipScheme must handle null.
        _clipScheme.postValue(null)
    }

    fun postClipScheme(appScheme: AudioClipScheme) {
        _clipScheme.postValue(appScheme)
    }

    fun startPlayback() {
        // Playback starts on the io scheduler and success is ignored; a
        // NetworkDisconnectedException maps to network_error, and any other error maps to
        // playback_failed.
        startPlaybackCurrentItem().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe({}, { error ->
            val messageId = if (error is NetworkDisconnectedException) R.string.network_error else R.string.playback_failed
            snackBarEvents.postValue(PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(ResourceUtils.getString(messageId)).build())
        })
    }

    fun getTitle() = _playlistName
    fun getSubtitle() = _playlistOwner
    fun getDescription() = _playlistSubtitle
    fun getPlaylistTitle() = _listTitle
    fun getEpisodes() = _currentEpisode
    fun getNextEpisodes() = _selectedEpisode
    fun getChapters() = _chapter

    fun selectListTitle() {
        _listTitle.postValue(PlayList.getCurationSchemeUrl())
        EventTracker.trackEventChecked("playlist", "playlist", "select list title")
    }

    fun toggleRepeatMode() {
        // Cycles ALL to CURRENT to NONE and back to ALL; an unset (null) value falls into else, so
        // the first toggle gives REPEAT_ALL.
        val nextRepeatMode = when (repeatMode.value) {
            RepeatMode.REPEAT_ALL -> RepeatMode.REPEAT_CURRENT
            RepeatMode.REPEAT_CURRENT -> RepeatMode.REPEAT_NONE
            else -> RepeatMode.REPEAT_ALL
        }
        // The new mode is persisted before it is posted, so settings and UI observers receive the
        // same value.
        PlaybackSettings.getInstance().setRepeatMode(nextRepeatMode)
        repeatMode.postValue(nextRepeatMode)
        repeatModeEvents.postValue(nextRepeatMode)
        logRepeatMode(nextRepeatMode)
    }

    fun updateContentType() {
        // The SAMPLE check comes before the play type, so a sample of any type shows EMPTY; play
        // types not listed post nothing and leave the previous value in place.
        if (PlayList.playContentType === MediaType.SAMPLE) {
            contentType.postValue(PlaylistContentType.EMPTY)
        } else {
            when (PlayList.playType) {
                PlayType.CLIP_ALL, PlayType.CLIP_SNAPSHOT -> {
                    contentType.postValue(PlaylistContentType.CLIPS)
                }
                PlayType.AUDIO_BOOK_CHAPTER_ALL, PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT -> {
                    contentType.postValue(PlaylistContentType.AUDIO_BOOK_CHAPTERS)
                }
                else -> {}
            }
        }
    }

    private fun logRepeatMode(nextRepeatMode: RepeatMode) {
        // Used as an expression with no else, so every RepeatMode value must have a label here or
        // compilation fails.
        val label = when (nextRepeatMode) {
            RepeatMode.REPEAT_ALL -> "all clips loop"
            RepeatMode.REPEAT_CURRENT -> "clip loop"
            RepeatMode.REPEAT_NONE -> "cancel clip"
        }
        EventTracker.trackEventChecked("playlist", "playlist", label)
    }

    fun closePlaylist(closeType: Int) {
        // The caller's closeType is passed through unchanged for observers to interpret.
        closeEvents.postValue(closeType)
        EventTracker.trackEventChecked("playlist", "playlist", "close")
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLastPageEvent(event: LastItemEvent) = updateContentType()

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMainSnackBarEvent(event: ChatLayoutEvent) = snackBarEvents.postValue(event.snackBarLayout)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlayListItemChangedEvent(event: PlayListItemChangedEvent) = playListItemTitle.postValue(event.contentId)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackErrorEvent(event: PlaybackErrorEvent) {
        if (event.error is NetworkDisconnectedException) {
            snackBarEvents.postValue(PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(ResourceUtils.getString(R.string.network_error)).build())
        } else {
            snackBarEvents.postValue(PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(ResourceUtils.getString(R.string.playback_failed)).build())
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackPostionChanged(event: PlaybackProgressEvent) = playbackPosition.postValue(event)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangeEvent(event: PlaybackStateEvent) {
        // A pending download shows the purchase message, and the header refresh below still runs.
        if (PlaybackChecks.isDownloadPending(event.playback)) {
            snackBarEvents.postValue(PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(ResourceUtils.getString(R.string.full_version_avaliable_after_purchase)).build())
        }
        // Each field is posted only when its current value differs from PlayList (compared by
        // equals), which avoids re-notifying observers on every state event.
        if (_playlistName.value != PlayList.playListTitle) {
            _playlistName.postValue(PlayList.playListTitle)
        }
        if (_playlistOwner.value != PlayList.curationThumbnailUrl) {
            _playlistOwner.postValue(PlayList.curationThumbnailUrl)
        }
        if (_playlistSubtitle.value != PlayList.getCurationSubtitle()) {
            _playlistSubtitle.postValue(PlayList.getCurationSubtitle())
        }
    }
}
