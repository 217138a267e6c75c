/*
 * Backs a drive-mode playback panel by loading the current playlist item, the playback state, the
 * jump intervals and the speed when it is constructed. Event-bus subscriptions and a settings
 * listener then keep these values current by posting into LiveData fields from other threads. UI
 * actions report one-shot uiEvents by setting value directly, and they forward commands to the
 * audio player. The registrations made in init are undone in onCleared.
 */
package app.drivemode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import player2.AudioPlayerManager
import player2.PlayerBackgroundAdapter
import com.naver.playback.PlaybackState
import app.event.PlaybackSettingsEvent
import app.event.PlaybackStateEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import livedata.ObservableValue
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.EmptyRepeatStateListener
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import app.playback3.toMedia
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import playlist.PlayList
import event.playlist.PlayListItemChangedEvent
import playlist3.RepeatMode
import sori.player.SoriPlayerManager
import app.ui.speed.PlaybackSpeed
import app.ui.speed.SpeedOption
import app.util.format.getImageUrl as resolveThumbnailUrl
import app.timing.SkipInterval
import app.tracking.EventListener
import app.tracking.Tracker

class DriveModeViewModel : ViewModel() {

    sealed class UiState {
        object Dismissed : UiState()

        object LeftJump : UiState()

        object RightJump : UiState()

        class SpeedChanged(val speedId: Int) : UiState()

        object Opened : UiState()
    }

    val currentItem = MutableLiveData<PlayItem?>()

    val playbackState = MutableLiveData<PlaybackState>()

    val speedEvents = ObservableValue<SpeedOption>()

    val leftJumpOption = MutableLiveData<Int>()

    val rightJumpOption = MutableLiveData<Int>()

    /**
     * Turns jump-key setting changes into option ids on the matching LiveData. Repeat-mode
     * callbacks are left empty on purpose.
     */
    private val jumpKeyListener = object : EmptyRepeatStateListener() {
        override fun onJumpOptionChanged(keyType: PlaybackSettings.JumpKey, option: SkipInterval) {
            when (keyType) {
                PlaybackSettings.JumpKey.LEFT_JUMP_KEY -> leftJumpOption.postValue(option.id)
                PlaybackSettings.JumpKey.RIGHT_JUMP_KEY -> rightJumpOption.postValue(option.id)
                else -> Unit
            }
        }

        override fun onRepeatModeChanged(repeatState: RepeatMode) {
        }
    }

    /**
     * Runs again on every currentItem change. Both a null item and a null or empty thumbnail URL
     * emit null, so observers see a single "no image" value.
     */
    val playbackImage: LiveData<String?> =
        currentItem.switchMap { item ->
            liveData {
                val url = item?.resolveThumbnailUrl(PlayerBackgroundAdapter.PLACEHOLDER)
                if (url.isNullOrEmpty()) {
                    emit(null)
                } else {
                    emit(url)
                }
            }
        }

    val uiEvents = SingleLiveEvent<UiState>()

    /**
     * Every handler runs on an event-bus background thread, which is why each one writes through
     * postValue instead of value.
     */
    private val playbackListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        @Suppress("UNUSED_PARAMETER")
        fun onPlayListItemChangedEvent(event: PlayListItemChangedEvent) {
            loadCurrentPlayItem()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackSettingsEvent(event: PlaybackSettingsEvent) {
            when (event.type) {
                // Only speed changes are handled; every other settings change type is ignored.
                PlaybackSettingsEvent.ChangeType.SPEED_CHANGED -> updateSpeed()
                else -> Unit
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            playbackState.postValue(event.snapshot.playback.state)
        }
    }

    /**
     * The listener is registered before the initial loads, so an item change that arrives while
     * loading still triggers a reload.
     */
    init {
        Tracker.enqueue(playbackListener)
        loadCurrentPlayItem()
        loadPlaybackState()
        initJumpOptions()
    }

    private fun togglePlay() {
        viewModelScope.launch {
            // This is true only when the player has media and that media matches the shown item.
            // If either is null, the result falls back to false and playback of the shown item is
            // attempted. A match stops playback whether or not it is currently playing.
            val isCurrentMedia = AudioPlayerManager.currentMedia?.let {
                currentItem.value?.let { item -> AudioPlayerManager.isCurrentMedia(item.toMedia()) }
            } ?: false
            if (isCurrentMedia) {
                AudioPlayerManager.stop()
            } else {
                currentItem.value?.let {
                    AudioPlayerManager.play(it.toMedia())
                }
            }
        }
    }

    private fun updateSpeed() {
        val speed = PlaybackManager.playbackSpeed
        val option = SpeedOption.findFirstAtLeast(speed)
        speedEvents.postValue(option)
    }

    private fun loadCurrentPlayItem() {
        viewModelScope.launch {
            try {
                // If there is no current playlist item or the observable completes empty, nothing
                // is posted and currentItem keeps its previous value. Failures are logged, not
                // rethrown.
                val playItem =
                    PlayList.currentItem
                        ?.toPlayItemObservable()
                        ?.awaitSingleOrNull()
                        ?: return@launch
                currentItem.postValue(playItem)
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }
    }

    private fun loadPlaybackState() {
        playbackState.postValue(SoriPlayerManager.INSTANCE.snapshot.playback.state)
    }

    private fun initJumpOptions() {
        // Seeds both jump fields from the stored settings before the listener starts reporting
        // later changes.
        leftJumpOption.postValue(PlaybackSettings.getInstance().getLeftJumpOption().id)
        rightJumpOption.postValue(PlaybackSettings.getInstance().getRightJumpOption().id)
        PlaybackSettings.getInstance().addListener(jumpKeyListener)
        updateSpeed()
    }

    fun openPanel() {
        uiEvents.value = UiState.Opened
    }

    fun closePanel() {
        uiEvents.value = UiState.Dismissed
    }

    fun selectLeftJump() {
        uiEvents.value = UiState.LeftJump
        // The jump distance is read from the settings on each press, so it always uses the latest
        // choice.
        AudioPlayerManager.rewind(PlaybackSettings.getInstance().getLeftJumpOption().millis.toLong())
    }

    fun selectRightJump() {
        uiEvents.value = UiState.RightJump
        AudioPlayerManager.fastForward(PlaybackSettings.getInstance().getRightJumpOption().millis.toLong())
    }

    fun onPlayClicked() {
        togglePlay()
    }

    fun changeSpeed(speedId: Int) {
        // Unknown ids are ignored, and no event is sent.
        val speedOption = PlaybackSpeed.findById(speedId) ?: return
        val nextSpeedOption =
            PlaybackSpeed.findByLoopIndex((speedOption.loopIndex + 1) % PlaybackSpeed.values().size)
        if (nextSpeedOption != null) {
            PlaybackManager.setPlaybackSpeed(nextSpeedOption.speed)
            uiEvents.value = UiState.SpeedChanged(nextSpeedOption.id)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Reverses both registrations made during init, matching the listener objects by the same
        // instances.
        Tracker.dequeue(playbackListener)
        PlaybackSettings.getInstance().removeListener(jumpKeyListener)
    }

    companion object
}
