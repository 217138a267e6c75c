/*
 * Drives a script (transcript) screen that follows audio playback. updateScript sets dalvaRix, and
 * each new value triggers a script fetch through switchMap. The fetched ScriptResponse then feeds
 * the sections, the current row, auto-scroll mode and auto-scroll availability. The current row
 * starts from the playing item's position, then follows currentRowSource, which is fed by playback
 * progress events, the position observer and taps on rows collected from every section's channel.
 * Screen clicks become one-shot SingleLiveEvents; init registers the forever observers and the
 * Tracker listener, and onCleared removes them.
 */
package app.synebex

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.script2.DownloadRepository
import app.tracking.EventListener
import app.tracking.Tracker
import app.event.PlaybackProgressEvent
import app.playback.media.MediaType
import app.playback.media.PlaybackTarget.ChapterTarget
import app.playlist2.PlayListMetaPrefs
import app.prefs2.SyncScriptPrefs
import app.login3.LoginManager2
import app.util2.EventTracker.trackEventChecked
import app.playback3.PlaybackManager
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import kotlinx.coroutines.rx2.awaitSingleOrNull
import app.bookmark3.BookmarkItem
import playlist.PlayList
import sori.player.SoriPlayerManager
import livedata.SingleLiveEvent
import playback.log.Logger2
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.network.api.response.ScriptResponse
import com.naver.naveraudio.network.api.response.ScriptRow
import com.naver.naveraudio.network.api.response.ScriptSection
import com.naver.naveraudio.network.api.response.toSections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SyncScriptViewModel : ViewModel(), EventListener {
    companion object
    /**
     * Holds the coroutine that collects row taps for the current sections; it is replaced each
     * time sections change and cancelled when the script has no sync scroll.
     */
    private var syncJob: Job? = null

        /**
         * Values forwarded to the screen through toolbarEvent; only AUTO_SCROLL also changes state
         * here.
         */
        enum class ToolbarButton {
            FONT,
            CURRENT_POSITION,
            AUTO_SCROLL
    }
    /**
     * Key that drives the whole LiveData chain; updateScript compares only id to skip duplicates,
     * and a fetch also needs isScriptUse true and a memberId that parses as Int.
     */
    data class DalvaRix(val id: String,
                             val groupId: String,
                             val memberId: String,
                             val title: String,
                             val subTitle: String,
                             val imageUri: String,
                             val isScriptUse: Boolean)


    /**
     * Supplies getOrPutScript, which loads the script for a ChapterTarget.
     */
    private val disposables = DownloadRepository()

    // LiveData
    val dalvaRix = MutableLiveData<DalvaRix>()

    /**
     * Each new dalvaRix cancels the pending fetch for the previous one. A null result means
     * there is no script.
     */
    val scriptResponse = dalvaRix.switchMap { info ->
        liveData {
            // Runs in the liveData coroutine, so a newer dalvaRix cancels it before emit.
            val response = fetchScriptResponse(info)
            emit(response)
        }
    }

    /**
     * Built on Dispatchers.Default for each response; a null response yields null, which
     * onScriptSectionsChanged ignores.
     */
    val scriptSections: LiveData<List<ScriptSection>?> =
        scriptResponse.switchMap { response ->
            liveData(Dispatchers.Default) {
                emit(response?.toSections())
            }
        }
    private val preferences: SyncScriptPrefs = SyncScriptPrefs.instance

    /**
     * Seeded from prefs; onSyncScrollToggleClick writes both this and the prefs.
     */
    private val syncScrollSetting = MutableLiveData(preferences.isScriptEnabled)
    val syncScrollSettingLive: LiveData<Boolean> get() = syncScrollSetting

    /**
     * True only when a script exists and the setting is true; each source recomputes with the
     * other's current value, and the inequality check skips re-sending an equal value. Example: a
     * script is loaded and the setting flips to false, so this becomes false.
     */
    val autoScrollAvailable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        this.addSource(scriptResponse) { response ->
            val newValue = response != null && syncScrollSetting.value == true
            if (newValue != this.value) {
                this.value = newValue
            }
        }

        this.addSource(syncScrollSettingLive) { setting ->
            val newValue = setting == true && scriptResponse.value != null
            if (newValue != this.value) {
                this.value = newValue
            }
        }
    }


    val rowTapped = AtomicBoolean(false)
    private val scriptSectionsObserver: Observer<List<ScriptSection>?> =
        Observer {
            onScriptSectionsChanged(it)
        }

    /**
     * After currentRow's first emission it mirrors this source; taps set it directly on main,
     * while progress events and the position observer post to it.
     */
    private val currentRowSource = MutableLiveData<ScriptRow?>()
    /**
     * For each response it emits null first to clear the previous script's row, then resolves the
     * playing item on IO to find the starting row. Position rule: a RecordableVO gives
     * playPosition, any other item gives -1, no item gives 0.
     */
    val currentRow = scriptResponse.switchMap { response ->
        liveData(Dispatchers.Default) {
            emit(null)
            val member: PlayItem? = withContext(Dispatchers.IO) { fetchCurrentMember() }
            val currentListenPosition = member?.let {
                if (it is RecordableVO) it.playPosition else -1L
            } ?: 0L
            val row = response?.getRow(currentListenPosition)
            // 바로 이전과 같은 값이 나오면 emit 하지 않아 중복 출력을 방지
            if (row != latestValue) {
                emit(row)
            }
            // From here on, later row changes come only from currentRowSource.
            emitSource(currentRowSource)
        }
    }
    val suppressRowUpdate = AtomicBoolean(false)
    val playbackPosition = MutableLiveData<Long>(0L)
    /**
     * Observed forever from init; looks up the row for position p and posts it only when it
     * differs from currentRow's value.
     */
    private val playbackPositionObserver: Observer<Long> = Observer<Long> { p ->
        if (!suppressRowUpdate.get()) return@Observer
        var row = scriptResponse.value?.getRow(p)
        if (row != currentRow.value) {
            currentRowSource.postValue(row)
        }
    }

    // Asks the screen to open the playback speed setting.
    val playbackSpeedEvent = SingleLiveEvent<Unit>()

    /** The controller's speed button: the fragment opens the speed setting. */
    fun onSpeedClick() {
        playbackSpeedEvent.value = Unit
    }

    private val scrollToCurrentRowEvent = SingleLiveEvent<Unit>()
    val scrollToCurrentRowLive: LiveData<Unit> get() = scrollToCurrentRowEvent
    private val toolbarEvent = SingleLiveEvent<ToolbarButton>()
    val toolbarEventLive: LiveData<ToolbarButton> get() = toolbarEvent

    // 스크립트 영역 가장 상단으로 이동
    private val scrollTopEvent = SingleLiveEvent<Unit>()
    val scrollTopEventLive: LiveData<Unit> get() = scrollTopEvent

    // true 이면 자동 스크롤 켜짐
    val autoScrollFlag = MutableLiveData<Boolean>(true)
    /**
     * For each response it first emits true when the script is not sync-scroll, and false when it
     * is sync-scroll or there is no script, then follows autoScrollFlag. Example: isSyncScroll
     * false gives true, then autoScrollFlag's current value (initially true).
     */
    val isAutoScrollMode: LiveData<Boolean> =
        scriptResponse.switchMap { response ->
            liveData {
                emit(response?.let { it.isSyncScroll.not() } ?: false)
                emitSource(autoScrollFlag)
            }
        }

    private val autoScrollEnabled = MutableLiveData<Boolean>(true)
    val autoScrollEnabledValue: MutableLiveData<Boolean> get() = autoScrollEnabled

    private val bookmarkEvent = SingleLiveEvent<ScriptListItem>()
    val bookmarkEventLive: LiveData<ScriptListItem> get() = bookmarkEvent

    /**
     * Both start with R.string.empty as their value.
     */
    val snackBarMessage = SingleLiveEvent<Int>(R.string.empty)
    val toastMessage = SingleLiveEvent<Int>(R.string.empty)

    // true 이면 툴바의 자동 스크롤 토글이 동작하지 않음
    val autoScrollLocked = MutableLiveData<Boolean>(false)


    /**
     * These observers have no lifecycle owner, so onCleared must remove them; observing
     * scriptSections also keeps the switchMap chain active, so fetches run even when no screen
     * observes.
     */
    init {
        Tracker.enqueue(this)

        playbackPosition.observeForever(playbackPositionObserver)
        scriptSections.observeForever(scriptSectionsObserver)
    }

    override fun onCleared() {
        super.onCleared()

        Tracker.dequeue(this)
        playbackPosition.removeObserver(playbackPositionObserver)
        scriptSections.removeObserver(scriptSectionsObserver)
    }

    /**
     * contentsInfo가 설정될 때마다 스크립트 가져오기. ChapterTarget으로 요청한다.
     */
    private suspend fun fetchScriptResponse(dalvaRix: DalvaRix?): ScriptResponse? {
        // No script for a null key, an empty id or a key whose script is not in use.
        if (dalvaRix == null || dalvaRix.id.isEmpty() || !dalvaRix.isScriptUse) {
            return null
        }

        val groupId = dalvaRix.groupId
        // "12" becomes 12 and "abc" becomes null, which returns no script.
        val memberId = dalvaRix.memberId.toIntOrNull()

        if (memberId != null) {
            val target = ChapterTarget(groupId, memberId)
            return disposables.getOrPutScript(target)
        } else {
            return null
        }
    }

    // 현재 멤버 가져오기 (때에 따라서는 null이 반환될 수 있음)
    private suspend fun fetchCurrentMember(): PlayItem? {
        // Any exception, including one from awaitSingleOrNull, is swallowed, so the result is null
        // on failure, with no current item, or when the observable completes empty.
        var member: PlayItem? = null
        try {
            val currentItem = PlayList.currentItem
            if (currentItem != null) {
                member = currentItem.toPlayItemObservable().awaitSingleOrNull()
            }
        } catch (e: Throwable) {
            // 실패하면 null 반환
        }

        return member
    }

    private fun onScriptSectionsChanged(sections: List<ScriptSection>?) {
        if (sections == null) {
            return
        }

        // A script without sync scroll stops any earlier tap collection.
        if (scriptResponse.value?.isSyncScroll == false) {
            syncJob?.cancel()
            return
        }

        // Merges every section's onRowClickChannel into one flow, with one coroutine per section
        // on Default; it is cold and runs only once collected.
        @OptIn(ExperimentalCoroutinesApi::class)
        val rowClickFlow = channelFlow {
            sections.forEach { section ->
                launch(Dispatchers.Default) {
                    val events = section.onRowClickChannel
                    for (event in events) {
                        send(event)
                    }
                }
            }
        }

        // Cancelling first keeps only one collector, tied to the latest sections.
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            rowClickFlow.collect {
                trackEventChecked("scriptsviewer", "scripts", "sentence_tap")
                // The tap is still tracked, but while autoScrollFlag is false it neither seeks nor
                // moves the row.
                if (autoScrollFlag.value == false) return@collect
                // syncStartTime is multiplied by 1000 and truncated, so 12.5 becomes 12500;
                // currentRowSource is then set directly because viewModelScope runs on the main
                // thread.
                PlaybackManager.seekTo((it.syncStartTime * 1000).toLong(), true)
                rowTapped.set(true)
                currentRowSource.value = it
            }
        }
    }

    /**
     * Requires login and non-sample content, then on IO resolves the current item, reads the
     * player position and currentRow's value, and posts a bookmark event with postValue because it
     * is off the main thread; failures are only logged.
     */
    fun onAddBookmarkClick(v: View) {
        val loginManager = LoginManager2.instance
        if (loginManager.isLoggedIn() == false) {
            loginManager.showLoginSnackBar(v.context)
            return
        }

        if (PlayListMetaPrefs.instance.contentsType == MediaType.SAMPLE) {
            toastMessage.value = R.string.audiobook_sample_bookmark
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val currentItem = PlayList.currentItem ?: return@launch
                val item = currentItem?.toPlayItemObservable()?.awaitSingleOrNull() ?: return@launch
                val position = SoriPlayerManager.INSTANCE.position
                val value = ScriptListItem.ScriptRowItem(BookmarkItem(position, item) , currentRow.value)

                bookmarkEvent.postValue(value)
                trackEventChecked("scriptsviewer", "player", "bookmark")
            } catch (t: Throwable) {
                Logger2.error("onAddBookmarkClick() failed. $t")
            }
        }
    }

    /**
     * 컨트롤러에서 현재 위치로 버튼 이벤트 처리
     */
    fun onScrollToCurrentRowClick(v: View) {
        scrollToCurrentRowEvent.value = Unit
    }

    /**
     * 컨트롤러에서 스크롤 최상으로 버튼 이벤트 처리
     */
    fun onScrollToTopClick() {
        scrollTopEvent.value = Unit
    }

    /**
     * 컨트롤러에서 동기화 스크롤 버튼 이벤트 처리
     */
    fun onSyncScrollToggleClick(v: View) {
        // An inactive view means there is no script, so it shows a toast and returns without
        // toggling.
        if (!v.isActivated) {
            toastMessage.value = R.string.sync_script_message_audio_without_script
            trackEventChecked("player_v3", "controller", "scripts_none")
            return
        }
        // A null setting counts as true, so the first toggle gives false.
        val isScriptEnabled = !(syncScrollSetting.value ?: true)
        syncScrollSetting.value = isScriptEnabled
        preferences.isScriptEnabled = isScriptEnabled
        val trackingKey = if (isScriptEnabled) "scripts_on" else "scripts_off"
        trackEventChecked("player_v3", "controller", trackingKey)
    }

    /**
     * 툴바에서 각 버튼에 대한 이벤트를 처리한다.
     */
    fun onToolbarClick(v: View, event: ToolbarButton) {
        // Toolbar clicks are ignored until a script is loaded.
        if (scriptResponse.value == null) {
            Logger2.warn("[onToolbarClick] ScriptResponse is null. event: ${event.name}")
            return
        }

        if (event == ToolbarButton.AUTO_SCROLL) {
            // The flag toggles only for sync-scroll scripts that are not locked; the event is
            // forwarded in either case.
            if (scriptResponse.value?.isSyncScroll == true && autoScrollLocked.value == false) {
                autoScrollFlag.value = !(autoScrollFlag.value ?: true)
            }
        }

        toolbarEvent.value = event
    }

    fun updateScript(item: PlayItem) {
        // An item with the same contentsId returns early so switchMap does not refetch; only a
        // LocalAudiobookChapterVO whose chapterVO has isScriptUse gets a fetchable key, and any
        // other item yields null.
        viewModelScope.launch {
            val current = dalvaRix.value
            if (current?.id == item.contentsId) return@launch

            dalvaRix.value = DalvaRix(
                item.contentsId,
                item.groupId,
                item.memberId,
                item.title,
                item.subTitle,
                item.thumbnailUrl,
                item.let { it is LocalAudiobookChapterVO && it.chapterVO.isScriptUse }
            )
        }
    }


    /**
     * EventBus delivers on the main thread, so scriptResponse and currentRow values are read
     * synchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
        if (suppressRowUpdate.get()) {
            return
        }

        // The row is posted only when it differs from currentRow's value, so repeated positions
        // inside one row cause no updates.
        var row = scriptResponse.value?.getRow(event.position)
        if (row != currentRow.value) {
            currentRowSource.postValue(row)
        }
    }
}
