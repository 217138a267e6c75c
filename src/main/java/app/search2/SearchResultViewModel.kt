/*
 * Drives a search results screen. search posts the keyword and fetches results on the IO
 * dispatcher. It sends an exposure log, then adds play counts, like data and saved positions to
 * each episode, and finally posts the categories and the result model as LiveData. A bus listener,
 * registered in init and removed in onCleared, keeps the posted episodes and channels in step with
 * downloads, playback and subscriptions, and it reruns the last search on like, login and network
 * events. The playback handlers share playingItem, the one episode currently flagged as playing.
 * User actions either rebuild the play queue and start playback, or go to the screen through
 * eventSubject.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingIds
import app.audio.model.toPlayListItem
import app.audio.ui.DisposableViewModel
import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.LikeClipEvent
import app.event3.LikeCountUpdate
import app.ext.addDisposable
import app.live.ModelProviderManager
import playback.log.Logger2
import app.network.audioClipApi
import app.playback.media.isClip
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playcount.PrefetchQueue
import player2.AudioPlayerManager
import app.playlist2.PlayType
import playlist.PlayList
import app.playrecord.ChannelRecordController
import app.playrecord.PlayRecordController
import app.search.episode.SearchEpisodeModel
import app.search2.SearchResult.AudiobookResult
import app.search2.ChannelResult.ChannelItemResult
import app.search2.ChannelResult.ChannelNoResult
import app.search2.ClipResult.ClipItemResult
import app.tracking.EventListener
import app.tracking.Tracker
import util.str
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.body.SearchExposeArea
import com.naver.naveraudio.network.api.body.SearchExposeLogBody
import com.naver.naveraudio.network.api.response.SearchEpisodesResult
import com.naver.naveraudio.network.api.response.SearchResponse
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import com.naver.playback.PlaybackState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playhistory.PlayRecordManagerProvider
import search.SearchResultModel
import search.channel.SearchChannelModel
import java.util.concurrent.atomic.AtomicReference

class SearchResultViewModel : DisposableViewModel() {

    /**
     * Used only by requestSubscribeChannel, to push a channel's new subscription state after the
     * API answers.
     */
    private val channelRepository =
        ModelProviderManager.get(ChannelRecordController::class.java)

    /**
     * Used only by convertEpisodes, to turn the response's episodes into LocalEpisodeVO values.
     */
    private val searchRepository =
        ModelProviderManager.get(PlayRecordController::class.java)

    /**
     * 검색어
     */
    val keyword = MutableLiveData<String>("")

    /**
     * 선택된 카테고리
     */
    val selectedCategory =
        MutableLiveData(SearchTab.All to R.string.category_all.str())

    /**
     * 카테고리 정보
     */
    val categories = MutableLiveData<List<Pair<SearchTab, String>?>>()

    /**
     * 검색 결과 정보
     */
    val searchResult = MutableLiveData<SearchResultModel?>()

    /**
     * 구독한하거나 해지한 채널의 번호
     * 구독 또는 구독 해지한 채널의 구독 정보를 업데이트 합니다.
     */
    val subscribedChannelNo = MutableLiveData<Int>()

    /**
     * 재생중인 클립
     */
    private val playingItem = AtomicReference<SearchEpisodeModel?>()

    /**
     * A PublishSubject delivers only to the subscribers present when a value is emitted, so an
     * emit call made while the screen isn't subscribed is lost.
     */
    val eventSubject = PublishSubject.create<SearchEvent>()

    /**
     * Every handler runs on the bus background thread, so each LiveData write here uses postValue
     * and never assigns value directly.
     */
    private val eventListener = object : EventListener {

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onDownloadRemoved(event: app.event3.ChannelEpisode) {
            // An episode matches only if both channelNo and episodeNo are equal. If no result has
            // been posted or nothing matches, the event is ignored.
            val item = searchResult.value?.episodes
                ?.find { it.channelNo == event.channelNo && it.episodeNo == event.episodeNo }
                ?: return
            item.downloadState.postValue(DownloadState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onEpisodeDownloadEvent(event: EpisodeDownloadEvent) {
            // Uses the same matching as onDownloadRemoved, but copies the event's own state
            // instead of resetting it to NONE.
            val item = searchResult.value?.episodes
                ?.find { it.channelNo == event.channelNo && it.episodeNo == event.episodeNo }
                ?: return
            item.downloadState.postValue(event.state)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLikeClipEvent(event: LikeClipEvent) {
            Logger2.debug("onLikeClipEvent $event")
            // Liking, login and network changes rerun the last search so the results reflect the
            // new state. An empty keyword skips the refresh.
            val currentKeyword = keyword.value?.takeIf { it.isNotEmpty() } ?: return
            search(currentKeyword)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            val currentKeyword = keyword.value?.takeIf { it.isNotEmpty() } ?: return
            search(currentKeyword)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            val currentKeyword = keyword.value?.takeIf { it.isNotEmpty() } ?: return
            search(currentKeyword)
        }


        /**
         * 플레이 아이템이 변경되었을때 호출 됩니다.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
            // Any media that isn't a clip clears the highlight. The previous item is marked not
            // playing and playingItem is emptied, so state events are ignored until a clip from
            // the results is matched again.
            if (!event.media.isClip()) {
                playingItem.get()?.playing?.postValue(false)
                playingItem.set(null)
                return
            }

            // Each episode is converted to media and compared with the event's media by equality.
            val episode =
                searchResult.value?.episodes?.find { it.toMedia() == event.media }

            if (episode != null) {
                // The old item is switched off before the new one is stored, so at most one
                // episode shows as playing. If both are the same object, the later post wins,
                // because postValue delivers only the latest value.
                val lastItem = playingItem.get()
                lastItem?.playing?.postValue(false)
                playingItem.set(episode)

                // Loading and preparing count as playing, so the item looks active while its
                // source buffers. For example, a PREPARING_SOURCE snapshot posts true, and PAUSED
                // posts false.
                val playing = setOf(
                    PlaybackState.PLAYING,
                    PlaybackState.LOADING_SOURCE,
                    PlaybackState.PREPARING_SOURCE
                ).contains(event.snapshot.playback.state)

                episode.playing.postValue(playing)
                episode.position.postValue(event.snapshot.position)
            } else {
                // A clip that isn't in the current results also clears the highlight.
                playingItem.get()?.playing?.postValue(false)
                playingItem.set(null)
            }
        }


        /**
         * 플레이 상태가 변경되었을때 호출 됩니다.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Without a tracked episode there is nothing to update.
            val selectedItem = playingItem.get() ?: return

            // Returns unless the player reports this episode as its content, compared by channel
            // and episode numbers in string form.
            if (!PlaybackManager.isPlayingContent(
                    selectedItem.channelNo.toString(),
                    selectedItem.episodeNo.toString()
                )
            ) return

            when (event.state) {
                PlaybackState.LOADING_SOURCE,
                PlaybackState.PREPARING_SOURCE,
                PlaybackState.PLAYING -> {
                    selectedItem.paused.postValue(false)
                    selectedItem.playing.postValue(true)
                }
                // Only the active states above clear paused. PAUSED, STOPPED and any other state
                // only set playing to false and leave paused as it was.
                PlaybackState.PAUSED,
                PlaybackState.STOPPED -> {
                    selectedItem.playing.postValue(false)
                }
                else -> {
                    selectedItem.playing.postValue(false)
                }
            }
        }

        /**
         * 플레이 위치가 변경되었을때 호출 됩니다.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onProgressEvent(event: PlaybackProgressEvent) {

            // The player's own state is checked here, not the event's, so ticks that arrive while
            // stopped or paused change nothing.
            if (PlaybackManager.playbackState == PlaybackState.STOPPED
                || PlaybackManager.playbackState == PlaybackState.PAUSED
            ) {
                return
            }

            // When nothing is tracked yet, the queue's current item is matched by string form. An
            // episode with channelNo 12 and episodeNo 3 matches a queue item whose groupId is "12"
            // and memberId is "3". With no match, null is stored and the handler returns below.
            if (playingItem.get() == null) {
                val currentItem = PlayList.currentItem
                val episode =
                    searchResult.value?.episodes?.find { episodeModel ->
                        episodeModel.channelNo.toString() == currentItem?.groupId
                            && episodeModel.episodeNo.toString() == currentItem.memberId
                    }
                playingItem.set(episode)
            }

            val selectedItem = playingItem.get() ?: return
            if (!PlaybackManager.isPlayingContent(
                    selectedItem.channelNo.toString(),
                    selectedItem.episodeNo.toString()
                )
            ) return

            // Each tick also reasserts playing and clears paused, so an item matched here turns
            // active even if no item-changed event reached it.
            selectedItem.paused.postValue(false)
            selectedItem.playing.postValue(true)
            selectedItem.position.postValue(event.position)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribeEvent(event: LikeCountUpdate) {
            // Compares the event's count field with channelNo, and updates only the first matching
            // channel's subscribed flag from isLike.
            val channel =
                searchResult.value?.channels?.firstOrNull { it.channelNo == event.count } ?: return
            channel.subscribed.postValue(event.isLike)
        }
    }

    init {
        // Pairs with Tracker.dequeue in onCleared. Until then, the handlers keep writing into this
        // model's LiveData.
        Tracker.enqueue(eventListener)
    }


    /**
     * The two fixed areas always carry 1. The others are added only when their count is above
     * zero. For example, counts of 0 audiobooks, 3 channels and 10 episodes give four areas: the
     * two fixed ones, "chl" with 3 and "clp" with 10. The call suspends until the request
     * finishes, and its errors go to the caller.
     */
    private suspend fun sendSearchExposeLog(
        keyword: String,
        searchResponse: SearchResponse
    ) {
        val searchExposeAreaList = mutableListOf<SearchExposeArea>().apply {
            add(SearchExposeArea("srh", 1))
            add(SearchExposeArea("lnb", 1))

            if (searchResponse.audioBookCount > 0) {
                add(
                    SearchExposeArea(
                        "adb",
                        searchResponse.audioBookCount
                    )
                )
            }

            if (searchResponse.channelCount > 0) {
                add(
                    SearchExposeArea(
                        "chl",
                        searchResponse.channelCount
                    )
                )
            }
            if (searchResponse.episodeCount > 0) {
                add(
                    SearchExposeArea(
                        "clp",
                        searchResponse.episodeCount
                    )
                )
            }
        }

        audioClipApi.sendSearchExposeLog(
            SearchExposeLogBody(
                query = keyword,
                totalDocCount = searchResponse.initialTotalCount,
                areas = searchExposeAreaList
            )
        ).await()
    }

    /**
     * Blocks the calling thread with blockingGet. It is reached only from the coroutine that
     * search starts on Dispatchers.IO. A null episodes list, or a null conversion result, both
     * give an empty list.
     */
    private fun convertEpisodes(episodesResult: SearchEpisodesResult): List<LocalEpisodeVO> {
        val episodes = episodesResult.episodes ?: return ArrayList(0)

        val episodeVOList = searchRepository.toLocalEpisodes(episodes)
            .blockingGet()
            ?.toList()
            ?: emptyList()

        return episodeVOList
    }

    /**
     * search API 호출 이후 List Item Model 변환 처리
     *
     */
    private suspend fun makeSearchResultModel(response: SearchResponse): SearchResultModel {
        val episodeVOList = convertEpisodes(response.episodeResult)
        val prefetchQueue = PrefetchQueue()

        // 재생 횟수 가져오기
        val playCounts = prefetchQueue.fetchPlayCounts(
            episodeVOList.map { it.audioId }
        )

        // 좋아요 정보 가져오기
        val loginInfoList = LikeManager().loadBulkLikeCount(episodeVOList.map {
            EpisodeKey(it.channelNo, it.episodeNo)
        })

        // 재생위치 가져오기
        val playHistories = PlayRecordManagerProvider.create()
            .loadBulk(
                episodeVOList.map { TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo) }
            )

        // 채널, 클립 정보 구성
        val searchChannelModels = response.channelResult.channels?.map {
            // A null channel list gives no channel models.
            SearchChannelModel.fromChannelVO(it)
        } ?: emptyList()

        // Play counts, like data and histories were all requested in episodeVOList order and are
        // read back by the same index. playCounts and loginInfoList are indexed directly, so a
        // shorter list throws. Any exception reaches the runCatching in search, which prints it
        // and posts no result.
        val searchEpisodeModels = episodeVOList.mapIndexed { index, episodeVO ->
            SearchEpisodeModel.from(episodeVO).apply {
                val history = playHistories.getOrNull(index)
                this.recordedPosition.postValue(history?.playPositionMillisec)

                // A zero timestamp counts as no history: the item starts paused with position -1.
                // recordedPosition is posted either way, holding the stored position or null.
                if (history != null && history.timestamp != 0L) {
                    this.position.postValue(history.playPositionMillisec)
                } else {
                    this.paused.postValue(true)
                    this.position.postValue(-1)
                }

                playCount = playCounts[index]
                likeCount.postValue(loginInfoList[index].parseLikeCount())
                liked.postValue(loginInfoList[index].parseLike())
            }
        }

        // A null audiobook list becomes empty. The total counts come straight from the response,
        // apart from how many items the lists hold.
        return SearchResultModel(
            channels = searchChannelModels,
            episodes = searchEpisodeModels,
            audioBookVOs = response.audioBookResult.audioBooks ?: emptyList(),
            channelTotalCount = response.channelResult.totalCount,
            episodeTotalCount = response.episodeResult.totalCount,
            audioBookTotalCount = response.audioBookResult.totalCount
        )
    }


    /**
     * Media the guard refuses is logged and dropped. Otherwise the play queue is rebuilt from this
     * item with CLIP_ALL on an IO thread, and playback starts on the main thread once
     * initPagingList signals. The subscription is kept in disposables.
     */
    fun playItem(item: SearchEpisodeModel) {
        val media = item.toMedia()
        if (!MobileDataUsageGuard.isPlaybackAllowed(media)) {
            Logger2.error("Not playable media")
            return
        }

        // 큐에 아이템 초기화
        disposables.addDisposable(
            PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AudioPlayerManager.play(media)
                }
        )
    }

    /**
     * Uses the same guard and queue rebuild as playItem, but toggles the player for this media
     * instead of starting it.
     */
    fun toggleItem(item: SearchEpisodeModel) {
        val media = item.toMedia()
        if (!MobileDataUsageGuard.isPlaybackAllowed(media)) {
            Logger2.error("Not playable media")
            return
        }

        // 큐에 아이템 초기화
        disposables.addDisposable(
            PlayList.initPagingList(item.toPlayListItem(), PlayType.CLIP_ALL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AudioPlayerManager.toggle(media)
                }
        )
    }

    /**
     * Only forwards the selection to eventSubject's subscribers; no state here changes.
     */
    fun emitItemSelected(item: SearchEpisodeModel) {
        eventSubject.onNext(
            ClipItemResult(
                item
            )
        )
    }

    /**
     * Must run on the main thread, since it assigns value directly. A null list or entry is
     * ignored, but a position outside the list throws from get. The write is skipped when an equal
     * tab/title pair is already selected, so observers aren't notified again.
     */
    fun selectCategory(position: Int) {
        categories.value?.get(position)?.let {
            if (selectedCategory.value != it) selectedCategory.value = it
        }
    }

    fun emitSubscribeChannel(channelNo: Int, channelName: String, subscribe: Boolean) {
        eventSubject.onNext(
            ChannelItemResult(
                channelNo,
                channelName,
                subscribe
            )
        )
    }

    fun search(keyword: String) {
        // postValue updates keyword later, on the main thread, so a handler that reruns the search
        // may briefly read the older keyword. Earlier searches aren't cancelled: quick calls run
        // side by side, and whichever finishes last posts its result.
        this.keyword.postValue(keyword)

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val searchResponse = audioClipApi.search(keyword).await()
                // The expose log is awaited before the model is built. An exception from it is
                // printed, and the results are still posted.
                runCatching { sendSearchExposeLog(keyword, searchResponse) }
                    .onFailure { it.printStackTrace() }
                return@runCatching makeSearchResultModel(searchResponse)

            }.onSuccess {
                // The All title comes from a string resource; the other three titles come from the
                // built model.
                categories.postValue(
                    listOf(
                        SearchTab.All to R.string.category_all.str(),
                        SearchTab.Channel to it.channelTitle,
                        SearchTab.Clip to it.clipTitle,
                        SearchTab.Audiobook to it.audioBookTitle
                    )
                )

                // Posted after categories, so observers of both see the new categories first.
                searchResult.postValue(it)
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Chooses the subscribe or unsubscribe call from the flag. On success, the server's response,
     * not the flag, drives the event, the channel record and subscribedChannelNo.
     */
    fun requestSubscribeChannel(channelNo: Int, subscribe: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                if (subscribe) {
                    audioClipApi.postSubscribe(channelNo).await()
                } else {
                    audioClipApi.postUnsubscribe(channelNo).await()
                }
            }.onSuccess {
                Tracker.track(
                    LikeCountUpdate(
                        it.isSubscribed,
                        it.isNotification,
                        it.channelNo
                    )
                )

                // Subscribed with no handlers, so the result of the record update is not observed.
                channelRepository.requestChannelUpdate(it.channelNo, it.isSubscribed).subscribe()
                subscribedChannelNo.postValue(it.channelNo)

            }.onFailure {
                // A failure whose text contains "HTTP 409" is handled like a success. It uses the
                // requested state, with false for the second flag. Any other failure is only
                // printed.
                if (it.toString().trim().contains("HTTP 409")) {
                    Tracker.track(LikeCountUpdate(subscribe, false, channelNo))
                    channelRepository.requestChannelUpdate(channelNo, subscribe).subscribe()
                    subscribedChannelNo.postValue(channelNo)
                } else {
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Forwards the audiobook id to the screen through eventSubject.
     */
    fun emitAudiobookClick(audiobookId: String) {
        eventSubject.onNext(
            AudiobookResult(audiobookId = audiobookId)
        )
    }

    /**
     * Forwards the channel number to the screen through eventSubject.
     */
    fun emitChannelClick(channelNo: Int) {
        eventSubject.onNext(
            ChannelNoResult(channelNo = channelNo)
        )
    }

    /**
     * Unregistering stops the bus handlers from writing into this model. Clearing playingItem
     * drops the tracked episode.
     */
    override fun onCleared() {
        super.onCleared()
        playingItem.set(null)
        Tracker.dequeue(eventListener)
    }

    /**
     * Builds only SearchResultViewModel. A request for any other class throws
     * IllegalArgumentException.
     */
    class SearchResultViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == SearchResultViewModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return SearchResultViewModel() as T
            } else {
                throw IllegalArgumentException("ViewModel is invalid")
            }
        }
    }
}
