/*
 * Keeps one app-wide playlist. Init calls clear or keep the stored items, set the current item,
 * write list metadata to PlayListMetaPrefs, and then ask PlayListLoader to load items for a
 * content kind. Next and previous lookups read the PagedList that PlayListLoader publishes.
 * Finding the next item can start paging and block until a data source reports a page, so those
 * lookups are subscribed on the IO scheduler. Play type, content type, content id and curation
 * number are read back from PlayListMetaPrefs, so the getters return whatever was last written
 * there.
 */
package playlist

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PagedList
import app.audio.model.PlayItem
import app.audio.model.PlayItemSource
import app.audio.model.PlayItemType
import app.event.ChatLayoutEvent
import app.event.PlaylistTypeChangedEvent
import app.network.audioClipApi
import app.playback.media.toId
import app.playback3.toMedia
import app.playrecord.PlayRecordController
import app.tab.ChannelSortOrder
import app.tracking.Tracker
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.ChannelRepository
import app.menudialog.SnackBarFactory
import app.playback.media.MediaType
import app.playlist2.PlayListMetaPrefs
import app.playlist2.PlayType
import playlist3.RepeatMode
import app.main.ContentKind
import app.monitor.NeloLogger
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import channel.ChannelType
import error.IoException
import app.error3.MessageException
import app.playback3.LivePlaybackManager
import app.playback3.PlaybackManager
import app.playback3.PlaybackSettings
import app.playback3.PlaybackCommands
import app.live.ModelProviderManager
import playback.log.Logger2
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.AudiobookChaptersResponse
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import com.naver.naveraudio.network.api.response.UserEpisodesResponse
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.CurationScheme
import clips.ClipsResponse
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import player2.AudioPlayerManager
import app.playlist.repository.PlayListRepository
import event.playlist.PlayListItemChangedEvent
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject
import playlist2.ChapterPageKeyedDataSource
import playlist2.ClipPlaylistDataSource
import playlist2.CurationPlayListDataSource
import playlist2.PlaylistProvider
import app.action.Action
import app.action.ResultAction
import app.voice.VoicePlayer
import java.util.concurrent.TimeUnit

object PlayList {
    /**
     * Exposed only through titleSubjectValue. As a PublishSubject it is hot, so subscribers
     * receive only titles emitted after they subscribe.
     */
    private val titleSubject = PublishSubject.create<String>()

    init {
        // Runs once, when the PlayList object is first accessed, so the handler is queued before
        // the first playlist call runs.
        Tracker.enqueue(DownloadEventHandler())
    }

    /**
     * Does nothing until subscribed. It then always clears the stored list, makes the initial item
     * current, stores curation metadata with play type CLIP_ALL and starts clip loading. Storing a
     * curationNo of 0 or more makes isCurationActive true, which switches paging and first-item
     * lookup to the curation source.
     */
    fun initCurationPagingList(
        initialItem: PlayItem,
        thumbnailUrl: String?,
        curationNo: Int,
        curationName: String,
        curationCount: Int
    ): Completable {
        Logger2.debug("initCurationPagingList : $curationNo")
        return Completable.fromAction {
            PlayListRepository().clearAll()
            setCurrentItem(initialItem)
            PlayListMetaPrefs.instance.updateMeta(
                listTitle = curationName,
                listSubtitle = ResourceUtils.getFormattedString(
                    R.string.format_playlist_channel_subtitle, curationCount
                ),
                listThumbnail = thumbnailUrl,
                moveScheme = CurationScheme(curationNo).toUriString(),
                playType = PlayType.CLIP_ALL,
                curationNo = curationNo,
                curationCount = curationCount
            )
            PlayListLoader.instance.loadForPlayerMode(ContentKind.CLIP)
        }
    }

    /**
     * Supports only AUDIO_BOOK_CHAPTER_ALL and CLIP_ALL; any other type gives an error
     * Completable. Each branch first fetches its group (the audiobook or the channel). It keeps
     * the stored list only when the stored play type already matches, the current item has the
     * same groupId, and the repository already holds this member. Otherwise it clears the list.
     * Example: resuming chapter 5 of audiobook 12 while that audiobook's paged list holds it keeps
     * the loaded pages; starting audiobook 13 clears them.
     */
    fun initPagingList(initialItem: PlayItem, playType: PlayType): Completable {
        Logger2.debug("initPagingListCompletable : $playType")
        val dao = PlayListRepository()
        return when (playType) {
            PlayType.AUDIO_BOOK_CHAPTER_ALL -> {
                AudiobookRepository.getAudioBook(initialItem.groupId)
                    .flatMapCompletable { audiobook ->
                        Completable.fromAction {
                            // this.playType reads the stored type from prefs, so this branch
                            // applies only when an audiobook paged list is already active.
                            if (playType == PlayType.AUDIO_BOOK_CHAPTER_ALL && playType == this.playType) {
                                val currentAudioPlayItem = PlaylistProvider.pickCurrent()
                                if (currentAudioPlayItem?.groupId != initialItem.groupId) {
                                    dao.clearAll()
                                } else {
                                    val chapterByMemberId =
                                        dao.getPlayItemByGroupMember(initialItem.groupId, initialItem.memberId)
                                    if (chapterByMemberId == null) {
                                        dao.clearAll()
                                    }
                                }
                            } else {
                                dao.clearAll()
                            }
                            // Runs after any clearing, so the item is added to the list that
                            // remains.
                            setCurrentItem(initialItem)
                            // Metadata is written before the load call, so the prefs already hold
                            // the new play type and title when loading begins.
                            PlayListMetaPrefs.instance.updateMeta(
                                listTitle = audiobook.audiobookTitle,
                                listSubtitle = ResourceUtils.getFormattedString(
                                    R.string.format_playlist_audiobook_subtitle_count_length,
                                    audiobook.chapterCount,
                                    TimeFormatter.formatHourMinDouble(audiobook.totalPlayTime)
                                ),
                                listThumbnail = audiobook.imageUrl ?: "",
                                moveScheme = AudiobookScheme(audiobook.audiobookId).toUriString(),
                                playType = PlayType.AUDIO_BOOK_CHAPTER_ALL
                            )
                            PlayListLoader.instance.loadForPlayerMode(ContentKind.CHAPTER)
                        }
                    }
            }

            PlayType.CLIP_ALL -> {
                ChannelRepository.getChannel(initialItem.groupId.toInt())
                    .flatMapCompletable { channel ->
                        Completable.fromAction {
                            // The same keep-or-clear rule as the audiobook branch, with the
                            // channel as the group.
                            if (playType == PlayType.CLIP_ALL && playType == this.playType) {
                                val currentAudioPlayItem = PlaylistProvider.pickCurrent()
                                if (currentAudioPlayItem?.groupId != initialItem.groupId) {
                                    dao.clearAll()
                                } else {
                                    val clipByContentsId =
                                        dao.getPlayItemByGroupMember(initialItem.groupId, initialItem.memberId)
                                    if (clipByContentsId == null) {
                                        dao.clearAll()
                                    }
                                }
                            } else {
                                dao.clearAll()
                            }
                            setCurrentItem(initialItem)
                            PlayListMetaPrefs.instance.updateMeta(
                                listTitle = channel.channelName,
                                listSubtitle = ResourceUtils.getFormattedString(
                                    R.string.format_playlist_channel_subtitle, channel.episodeCount
                                ),
                                listThumbnail = channel.imageUrl,
                                moveScheme = ChannelScheme(channel.channelNo).toUriString(),
                                playType = PlayType.CLIP_ALL
                            )
                            PlayListLoader.instance.loadForPlayerMode(ContentKind.CLIP)
                        }
                    }
            }

            else -> Completable.error(MessageException("${playType.name}은 pagingList가 제공되지 않습니다."))
        }
    }

    /**
     * An empty list completes without touching anything, so the previous playlist, metadata and
     * current item stay. Otherwise the repository is cleared and the list is stored in its given
     * order. Then the selected item, or the first one, becomes current, the metadata is written,
     * and the source type chooses how more data is loaded.
     */
    fun initSnapshotListCompletable(
        title: String?,
        subTitle: String?,
        thumbnailUrl: String?,
        schemeUrl: String,
        list: List<PlayItem>,
        listType: PlayType,
        itemType: PlayItemType,
        selectedItem: PlayItem? = null,
        playlistSourceType: PlayItemSource? = PlayItemSource.OTHER,
        sortOrderType: LiveData<ChannelSortOrder> = MutableLiveData(
            ChannelSortOrder.RECENT_ORDER
        ),
        baseApiParams: BaseApiParams? = null,
        dataFactory: DataSource.Factory<*, *>? = null
    ): Completable {
        Logger2.tagged("MyLikedClip").d("initSnapshotListCompletable : $listType, list size=${list.size}")

        return Completable.fromAction {
            if (list.isEmpty()) return@fromAction

            PlayListRepository().clearAll()
            // The index list is the identity order; for three items it is [0, 1, 2].
            PlaylistProvider.setPlaylist(list, (0..list.lastIndex).toList(), itemType)

            val currentItem = selectedItem ?: list.first()
            setCurrentItem(currentItem)

            PlayListMetaPrefs.instance.updateMeta(
                listTitle = title,
                listSubtitle = subTitle,
                listThumbnail = thumbnailUrl,
                moveScheme = schemeUrl,
                playType = listType
            )

            when (playlistSourceType) {
                PlayItemSource.CLIP_SERIES -> {
                    // Missing or non-numeric params fall back to 0. Example: channelNo "abc"
                    // becomes 0.
                    val channelNo = baseApiParams?.get("channelNo")?.toIntOrNull() ?: 0
                    val seriesNo = baseApiParams?.get("seriesNo")?.toIntOrNull() ?: 0
                    // Falls back to TYPE_PODCAST when the code is absent or fromCode returns null.
                    val channelTypeCode = baseApiParams?.get("channelTypeCode")
                        ?.let { ChannelType.fromCode(it) }
                        ?: ChannelType.TYPE_PODCAST
                    val currentPlayPosition = baseApiParams?.get("currentPlayingPosition")?.toIntOrNull() ?: 0
                    val totalEpisodesCount = baseApiParams?.get("totalEpisodeCount")?.toIntOrNull() ?: 0

                    PlayListLoader.instance.loadChannelClips(
                        channelNo = channelNo,
                        seriesNo = seriesNo,
                        channelType = channelTypeCode,
                        currentPlayPosition = currentPlayPosition,
                        totalEpisodesCount = totalEpisodesCount
                    )
                }

                PlayItemSource.LIKED_CLIP -> {
                    // The raw params are passed through as given, even when null.
                    PlayListLoader.instance.loadLikedClips(baseApiParams)
                }

                PlayItemSource.DOWNLOAD_CLIP -> {
                    // Download clips are not fetched again, only reordered by the given order; the
                    // default is RECENT_ORDER.
                    PlayListLoader.instance.sortByOrder(sortOrderType)
                }

                else -> {
                    // This local holds a ContentKind and shadows the playType property. CLIP maps
                    // to CLIP, CHAPTER and CHAPTER_SAMPLE map to CHAPTER, and any other item type
                    // maps to EMPTY.
                    val playType = when (itemType) {
                        PlayItemType.CLIP -> ContentKind.CLIP
                        PlayItemType.CHAPTER, PlayItemType.CHAPTER_SAMPLE -> ContentKind.CHAPTER
                        else -> ContentKind.EMPTY
                    }
                    PlayListLoader.instance.loadForPlayerMode(playType)
                }
            }
        }
    }

    /**
     * Runs at once rather than as a Completable. It clears the list, points the live manager at
     * the channel, stores LIVE as the content type and loads LIVE mode. It never calls
     * setCurrentItem or updateMeta, so the title and play type left from the previous list remain
     * in the prefs.
     */
    fun initSnapshotLiveList(channelNo: Int) {
        Logger2.debug("initSnapshotLiveList : $channelNo")
        PlayListRepository().clearAll()
        LivePlaybackManager.instance.setChannelNo(channelNo)
        playContentType = MediaType.LIVE
        loadPlayerMode(ContentKind.LIVE)
    }

    val playListTitle: String
        get() = PlayListMetaPrefs.instance.listTitle

    val curationThumbnailUrl: String
        get() = PlayListMetaPrefs.instance.listThumbnail

    /**
     * Reads firstContentId from the prefs; returns an empty string when it is null.
     */
    val curationName: String
        get() = PlayListMetaPrefs.instance.firstContentId ?: ""

    /**
     * Any curation number of 0 or more counts as active; negative values mean no curation.
     */
    val isCurationActive: Boolean
        get() = PlayListMetaPrefs.instance.curationNo > -1

    /**
     * When true, nextItemSource does not page at the end of the list, and playNext skips its fatal
     * log.
     */
    private var nextBlocked = false

    fun loadPlayerMode(playerMode: ContentKind) {
        Logger2.debug("load : $playerMode")
        PlayListLoader.instance.loadForPlayerMode(playerMode)
    }

    fun loadEpisodes(list: List<LocalEpisodeVO>) {
        PlayListLoader.instance.setClipList(list)
    }

    /**
     * Null until PlayListLoader has published a PagedList.
     */
    val playList: List<PlayItem>?
        get() = pagedListLiveData.value

    /**
     * Fetches requestLimit episodes around position, using the offset from calculateSafeOffset.
     * The API call runs on the IO dispatcher. Each episode is converted to LocalEpisodeVO, and the
     * list is saved through PlayRecordController, blocking until the save ends. The save runs on
     * the caller's coroutine context, not on IO. An API failure comes out of await, and a
     * conversion or save failure is rethrown to the caller.
     */
    suspend fun loadLimitedSnapshotPlayList(
        position: Int,
        requestLimit: Int,
        totalCount: Int,
        api: (Map<String, String>) -> Single<UserEpisodesResponse>
    ): List<LocalEpisodeVO> {
        // totalCount becomes apiMax and requestLimit becomes playListMax in calculateSafeOffset.
        val validOffset = calculateSafeOffset(position, totalCount, requestLimit)

        val params: Map<String, String> = mapOf(
            "offset" to validOffset.toString(),
            "limit" to requestLimit.toString()
        )
        Logger2.tagged("MyLikedClip").d("params = $params")

        val response = withContext(Dispatchers.IO) {
            api(params).await()
        }
        Logger2.tagged("MyLikedClip").d("loadLimitedSnapshotPlayList response episodes size=${response.episodes.size} offset=$validOffset, limit=$requestLimit")

        val service: PlayRecordController =
            ModelProviderManager.INSTANCE.get(PlayRecordController::class.java)

        // getOrThrow passes any caught exception on unchanged, so the caller sees the same
        // failure.
        return runCatching {
            val list = response.episodes.map {
                LocalEpisodeVO.newInstance(
                    episodeVO = it,
                    channelNo = it.channelNo,
                    channelName = it.channelName ?: ""
                )
            }
            Logger2.tagged("MyLikedClip")
                .d("offset = ${validOffset}, limit = ${requestLimit}, response episodes count= ${list.size}")

            // Blocks the current thread until the episodes are saved, so the returned list is
            // already saved.
            service.saveEpisodes(list).blockingAwait()

            list
        }.getOrThrow()
    }

    /**
     * Returns a 0-based start offset for a window of playListMax items out of apiMax. Away from
     * the edges, position sits at window index halfOfMax − 1. Example with playListMax 20 and
     * apiMax 100: position 50 gives offset 41, a window of items 41..60. Position 95 gives offset
     * 80, a window of 80..99. Position 3 gives offset 0.
     */
    fun calculateSafeOffset(position: Int, apiMax: Int, playListMax: Int): Int {
        val halfOfMax = playListMax / 2
        // Before the midpoint the window starts at 0. Otherwise position + 1 − halfOfMax is used;
        // for position 50 and half 10 that is 41.
        var validOffset = if (position < halfOfMax) 0 else position + 1 - halfOfMax

        // Adjust for ending boundary
        val offsetToEnd = apiMax - position
        if (offsetToEnd < halfOfMax) {
            // Near the end the window is moved back by the shortfall. Position 95 of 100 gives
            // offsetToEnd 5, so 86 − (10 − 5) = 81.
            validOffset -= (halfOfMax - offsetToEnd)
        }

        // Ensure we don't go beyond total items
        if ((validOffset + playListMax) > apiMax) {
            // Clamps the window so it ends at apiMax: 81 + 20 = 101 > 100, so the offset becomes
            // 80.
            validOffset = apiMax - playListMax
        }

        // Handle cases where total items is less than requested page size
        if (apiMax <= playListMax) {
            // When the whole list fits in one window, the offset is 0. Example: apiMax 15 with
            // playListMax 20.
            validOffset = 0
        }

        // Ensure offset is never negative and never beyond the valid range
        val maxValidOffset = (apiMax - 1).coerceAtLeast(0)
        // Keeps the result within 0..apiMax−1. When apiMax is 0 the upper bound is 0, so the
        // result is 0.
        val safeOffset = validOffset.coerceAtLeast(0).coerceAtMost(maxValidOffset)

        // Used only for the log. Example: apiMax 15 and offset 0 give 15 items.
        val actualLimit = minOf(playListMax, apiMax - safeOffset)
        Logger2.tagged("MyLikedClip").d(
            """
            offsetValidator calculation:
            - position: $position (0-based)
            - apiMax: $apiMax (total count)
            - playListMax: $playListMax
            - halfOfMax: $halfOfMax
            - initial offset: ${if (position < halfOfMax) 0 else position + 1 - halfOfMax}
            - offsetToEnd: $offsetToEnd
            - adjusted offset: $validOffset
            - final offset: ${validOffset.coerceAtLeast(0)}
            - maxValidOffset: $maxValidOffset
            - safe offset: $safeOffset
            - expected items to load: $actualLimit
            - range: ${safeOffset + 1} to ${safeOffset + actualLimit}
        """.trimIndent()
        )
        return safeOffset
    }

    val playType: PlayType
        get() = PlayListMetaPrefs.instance.playType

    val curationNo: Int
        get() = PlayListMetaPrefs.instance.curationNo

    /**
     * Stored in the prefs. Only setPlayTarget, clearPlayTarget and initSnapshotLiveList in this
     * object change it.
     */
    var playContentType: MediaType
        get() = PlayListMetaPrefs.instance.contentsType
        private set(contentType) {
            PlayListMetaPrefs.instance.contentsType = contentType
        }

    var playContentId: String
        get() = PlayListMetaPrefs.instance.contentId
        private set(contentId) {
            PlayListMetaPrefs.instance.contentId = contentId
        }

    /**
     * While live playback runs, the live stream's info is preferred. When toPlaybackInfo returns
     * null, the playlist's current item is used. Any exception is logged and gives null, which
     * callers treat like nothing playing.
     */
    val currentItem: PlayItem?
        get() {
            return try {
                val livePlaybackManager = LivePlaybackManager.instance
                if (livePlaybackManager.isLivePlaying) {
                    livePlaybackManager.toPlaybackInfo()?.let { return it }
                }
                PlaylistProvider.pickCurrent()
            } catch (e: Throwable) {
                Logger2.error(e)
                null
            }
        }
    /**
     * defer makes the lookup run at subscription time on the subscribing scheduler, so it reads
     * the current item and list as they are then.
     */
    val nextItemDeferred: Maybe<PlayItem>
        get() = Maybe.defer { nextItemSource() }

    /**
     * Finds the current item by contentsId. If it is not found, indexOfFirst gives −1, so the item
     * at index 0 is returned as next. Returns empty when there is no current item or no list. When
     * there is no next item even after a paging attempt, it fails with IoException, which playNext
     * treats as the end of the list.
     */
    private fun nextItemSource(): Maybe<PlayItem> {
        val currentItem = currentItem ?: return Maybe.empty()
        val pagedList = pagedListLiveData.value ?: return Maybe.empty()
        val currentIndex = pagedList.indexOfFirst { playItem -> playItem.contentsId == currentItem.contentsId }

        val nextItem = pagedList.getOrNull(currentIndex + 1)
        if (nextItem == null) {
            if (!isNextBlocked) {
                // Only paged play types can fetch more; snapshot lists stop here.
                if (playType == PlayType.CLIP_ALL || playType == PlayType.AUDIO_BOOK_CHAPTER_ALL) {
                    Logger2.info("[getNextPlayItem] nextPlayItem is null. do paging.")
                    runCatching {
                        // Asks the PagedList to load around its last index, which requests the
                        // following page.
                        pagedList.loadAround(pagedList.size - 1)
                        val dataSource = pagedList.dataSource
                        // Wait until the data source has loaded the next page
                        if (currentItem.playItemType == PlayItemType.CLIP) {
                            // blockingFirst blocks this thread until the matching data source's
                            // subject emits. If the data source has another type, the safe cast
                            // gives null and nothing waits.
                            if (isCurationActive) {
                                (dataSource as? CurationPlayListDataSource)?.loadedCountSubject?.blockingFirst()
                            } else {
                                (dataSource as? ClipPlaylistDataSource)?.pageCountSubject?.blockingFirst()
                            }
                        } else if (currentItem.playItemType == PlayItemType.CHAPTER) {
                            (dataSource as? ChapterPageKeyedDataSource)?.loadedCountSubject?.blockingFirst()
                        }
                        // Reads the list again after the wait. This return leaves nextItemSource
                        // itself, because runCatching is inline.
                        pagedList.getOrNull(currentIndex + 1)?.let { return Maybe.just(it) }
                        val currentItemTitle = pagedList.getOrNull(currentIndex)?.title
                        val currentPlayItem = pagedList.getOrNull(currentIndex)
                        NeloLogger.logFatal("NoPlayItemException", "Paging timeout. [${currentItemTitle} / ${currentPlayItem?.contentsId}]")
                    }.onFailure {
                        Logger2.error(it)
                        val currentItemTitle = pagedList.getOrNull(currentIndex)?.title
                        val currentPlayItem = pagedList.getOrNull(currentIndex)
                        NeloLogger.logException(it, "NoPlayItemException", "Paging timeout. [${currentItemTitle} / ${currentPlayItem?.contentsId}]")
                    }
                } else {
                    Logger2.info("[getNextPlayItem] nextPlayItem is null. stop.")
                }
            } else {
                Logger2.info("[getNextPlayItem] nextPlayItem is null. stop.")
            }
            return Maybe.error(IoException("다음 재생목록이 없습니다."))
        }
        // Prefetches when fewer than 10 items follow the next one. Example: size 30 and current
        // index 20 give 9, so the list loads around index 29. The next item is still returned at
        // once.
        if (pagedList.size - currentIndex - 1 < 10) {
            Logger2.info("[getNextPlayItem] not enough playlists. do paging.")
            pagedList.loadAround(pagedList.size - 1)
        }
        return Maybe.just(nextItem)
    }

    val previousItemDeferred: Maybe<PlayItem>
        get() = Maybe.defer { previousItemSource() }

    /**
     * Looks only at items already loaded and never pages backwards. A current item at index 0, or
     * one not found (−1), gives IoException, which playPrevious treats as being on the first item.
     */
    private fun previousItemSource(): Maybe<PlayItem> {
        val currentItem = currentItem ?: return Maybe.empty()
        val pagedList = pagedListLiveData.value ?: return Maybe.empty()
        val currentIndex = pagedList.indexOfFirst { playItem -> playItem.contentsId == currentItem.contentsId }

        val previousItem: PlayItem? = if (currentIndex > 0) {
            pagedList[currentIndex - 1]
        } else {
            null
        }

        if (previousItem == null) {
            return Maybe.error(IoException("다음 재생목록이 없습니다."))
        }
        return Maybe.just(previousItem)
    }

    /**
     * The cast cannot check the generic element type, so a wrong element type fails only when an
     * element is read.
     */
    @Suppress("UNCHECKED_CAST")
    val chapterSnapshotList: ResultAction<List<LocalAudiobookChapterVO>>
        get() = PlaylistProvider.chapterSnapshotListSource() as ResultAction<List<LocalAudiobookChapterVO>>

    @Suppress("UNCHECKED_CAST")
    val currentChapter: Maybe<LocalAudiobookChapterVO>
        get() = PlaylistProvider.currentChapter() as Maybe<LocalAudiobookChapterVO>

    @Suppress("UNCHECKED_CAST")
    val currentEpisode: Maybe<LocalEpisodeVO>
        get() = PlaylistProvider.currentClip() as Maybe<LocalEpisodeVO>

    val clearAction: Action
        get() = PlaylistProvider.clearPlaylistAction()

    /**
     * The episode last made current; empty until a clip is set.
     */
    val localEpisodesFlow: BehaviorSubject<LocalEpisodeVO> = BehaviorSubject.create()

    /**
     * The chapter last made current; empty until a chapter is set.
     */
    val audiobookChapterFlow: BehaviorSubject<LocalAudiobookChapterVO> = BehaviorSubject.create()

    /**
     * Emits the item on the subject that matches its concrete type; other PlayItem types emit
     * nothing. The item is then added to the provider's playlist.
     */
    fun setCurrentItem(item: PlayItem) {
        if (item is LocalEpisodeVO) localEpisodesFlow.onNext(item)
        if (item is LocalAudiobookChapterVO) audiobookChapterFlow.onNext(item)
        return PlaylistProvider.addToPlaylist(item)
    }

    val pagedListLiveData: LiveData<PagedList<PlayItem>>
        get() = PlayListLoader.instance.pagedList

    /**
     * Matches the player's current media id against contentsId and updates only the first match.
     * Does nothing when there is no list, no media or no match.
     */
    fun updatePlayPosition(currentPosition: Long) {
        val pagedList = pagedListLiveData.value
        val mediaId =
            AudioPlayerManager.instance.currentMedia?.toId()
        pagedList?.firstOrNull {
            it.contentsId == mediaId
        }?.updatePlayPosition(currentPosition)
    }

    /**
     * Fetches the first item of the current item's group synchronously. For curation it reads the
     * contents at offset 0 with limit 1. Otherwise it reads channel episodes or audiobook chapters
     * from offset 0 sorted ASC. The blocking calls run on the caller's thread; from
     * playFirstPlayListItem that is the timer's computation scheduler.
     */
    private fun getFirstMedia(playItem: PlayItem): MaybeSource<out PlayItem> {
        if (playItem.playItemType == PlayItemType.CLIP) {
            if (isCurationActive) {
                // A failed curation call gives null here, which becomes an empty Maybe.
                val curationResponse: CurationContentsResponse? = runBlocking {
                    runCatching {
                        audioClipApi.getCurationContents(
                            PlayListMetaPrefs.instance.curationNo,
                            hashMapOf("offset" to "0", "limit" to "1")
                        )
                    }.getOrNull()
                }

                val curationEpisode = curationResponse?.episodes?.getOrNull(0)
                return (curationEpisode?.let {
                    // Also gives an empty Maybe when newInstance returns null.
                    LocalEpisodeVO.newInstance(curationEpisode)?.let {
                        Maybe.just(it)
                    }
                } ?: Maybe.empty())

            } else {
                val channelNo = playItem.groupId.toInt()
                val params = BaseApiParams.create()
                params["offset"] = "0"
                params["sortType"] = "ASC"
                // An API error is thrown here, before the returned Maybe exists, so it reaches the
                // calling flatMap as an error.
                val apiResponse: ClipsResponse =
                    audioClipApi.getEpisodes(channelNo, params).blockingGet()

                return Maybe.just(apiResponse)
                    .flatMap { response ->
                        val episodeVO = EpisodeVO.newInstance(response.episodes!![0])
                        Maybe.just(
                            LocalEpisodeVO.newInstance(episodeVO, episodeVO.channelNo, response.channelName ?: "")
                        )
                    }
                    .doOnError {
                        Logger2.error(it)
                    }
            }
        } else {
            val audiobookId = playItem.groupId
            val params = BaseApiParams.create()
            params["offset"] = "0"
            params["sortType"] = "ASC"
            val chaptersResponse: AudiobookChaptersResponse =
                audioClipApi.getChapters(audiobookId, params).blockingGet()

            return Maybe.just(chaptersResponse)
                .flatMap<PlayItem> { response ->
                    if (response.chapters == null) {
                        return@flatMap Maybe.just(chaptersResponse)
                            .doOnError(Logger2::error)
                            .flatMap { Maybe.empty<PlayItem>() }
                    }
                    response.chapters?.let { chapters ->
                        val item = LocalAudiobookChapterVO(chapters[0])
                        // The chapter item is given the audiobook-level title and image from the
                        // same response.
                        item.chapterVO.audiobookTitle = response.audiobookTitle
                        item.chapterVO.imageUrl = response.imageUrl
                        Maybe.just(item)
                    }
                }
        }
    }

    /**
     * Makes this item current first, then starts playback. useHistory true passes −1L to toMedia
     * and false passes 0L. Returns null when startPlaybackPlayListItem does, and each caller
     * decides how to handle null.
     */
    private fun PlayItem.playItem(useHistory: Boolean = true): Completable? {
        setCurrentItem(this)
        return PlaybackCommands.startPlaybackPlayListItem(
            toMedia(if (useHistory) -1L else 0L)
        )
    }

    /**
     * Waits delay ms. For snapshot types it then plays index 0 of the paged list; it completes
     * when there is no list, and an empty list throws at get(0). For paged types it fetches the
     * group's first item and rebuilds the paged list, either the curation list or the group list.
     * Only after that completes does it start the item through AudioPlayerManager.
     */
    private fun playFirstPlayListItem(isRemember: Boolean, delay: Long): Completable {
        // The type is captured when the call is made, so metadata changes during the delay cannot
        // switch branches or change the type passed to initPagingList.
        val playType = playType
        Logger2.d("[playFirstPlayListItem] PlayType: %s", playType.name)

        return when (playType) {
            PlayType.CLIP_SNAPSHOT, PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT -> {
                Maybe
                    .timer(delay, TimeUnit.MILLISECONDS)
                    .flatMapCompletable {
                        val item =
                            pagedListLiveData.value?.get(0) ?: return@flatMapCompletable Completable.complete()
                        item.playItem(isRemember) ?: Completable.complete()
                    }
            }

            else -> {
                Maybe
                    .timer(delay, TimeUnit.MILLISECONDS)
                    .flatMap<PlayItem> { currentItem?.let { getFirstMedia(it) } ?: Maybe.empty() }
                    .flatMapCompletable { item: PlayItem ->
                        val initCompletable: Completable = if (isCurationActive) {
                            val metaPrefs = PlayListMetaPrefs.instance
                            initCurationPagingList(
                                item,
                                "",
                                metaPrefs.curationNo,
                                metaPrefs.listTitle,
                                metaPrefs.curationCnt
                            )
                        } else {
                            initPagingList(item, playType)
                        }
                        initCompletable.doOnComplete {
                            AudioPlayerManager.instance.play(
                                item.toMedia(if (isRemember) -1L else 0L)
                            )
                        }
                    }
            }
        }
    }

    // isAutoPlay is true when the whole list repeats; otherwise only the last-clip voice is played
    @SuppressLint("CheckResult")
    private fun playFirstItemIfNeeded(
        isAutoPlay: Boolean,
        isCurrentTrack: Boolean,
        isRemember: Boolean,
    ) {
        // Without repeat-all the player is muted and the last-clip prompt plays. That prompt gets
        // a 3000 ms timeout.
        if (!isAutoPlay) {
            AudioPlayerManager.instance.setMuted(true)

            VoicePlayer.playAsCompletable(VoicePlayer.VoiceType.LAST_CLIP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .subscribe()
        } else {
            // For the current track the first item plays at once. Otherwise the prompt and the
            // 7000 ms delayed start are subscribed independently, so they run in parallel.
            if (isCurrentTrack) {
                playFirstPlayListItem(isRemember, 0)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({}, { Logger2.error(it) })
            } else {
                VoicePlayer.playAsCompletable(VoicePlayer.VoiceType.PLAY_FIRST_IN_5_SEC)
                    .doOnDispose {
                        Logger2.debug("playFirstPlayListItemIfNeed($isCurrentTrack) doOnDispose")
                    }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe()
                playFirstPlayListItem(isRemember, 7000L)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({}, { Logger2.error(it) })
            }
        }
    }

    /**
     * Resolves the next item and starts it, then turns every error into completion. IoException
     * marks the end of the list, whether it comes from nextItemSource or from a null playItem
     * result. For paged types that are not blocked it logs a fatal with state. In every case it
     * then shows the repeat-all or last-clip snackbar and calls playFirstItemIfNeeded. Other
     * errors are only logged.
     */
    fun playNext(isCurrentTrack: Boolean = false, isRemember: Boolean = true) {
        // The repeat mode is read once, when playNext is called.
        val isRepeateAll = PlaybackSettings.getInstance().repeatMode == RepeatMode.REPEAT_ALL
        nextItemDeferred
            .flatMapCompletable { nextItem: PlayItem ->
                nextItem.playItem(isRemember) ?: throw IoException()
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .onErrorResumeNext { error ->
                Logger2.i("[playNextPlayListItemIfExist] %s", error.message)
                if (error is IoException) {
                    // Reaching the end of a snapshot list is expected, so only paged types report
                    // the fatal log.
                    if (!isNextBlocked && playType != PlayType.CLIP_SNAPSHOT && playType != PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT) {
                        val size = pagedListLiveData.value?.size
                        val contentId = playContentId
                        val lastId = pagedListLiveData.value?.lastOrNull()?.contentsId
                        val playType = playType
                        val playerType = playContentType
                        NeloLogger.logFatal(
                            "NoPlayItemException",
                            "$isRepeateAll / $isCurationActive / ${size} / ${contentId} / $lastId / $playType / $playerType"
                        )
                    }

                    Tracker.track(
                        ChatLayoutEvent(
                            SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(
                                if (isRepeateAll) {
                                    MainApplication.getInstance().getString(R.string.snackbar_repeat_all)
                                } else {
                                    MainApplication.getInstance().getString(R.string.this_is_the_last_clip)
                                }
                            ).build()
                        )
                    )

                    playFirstItemIfNeeded(isRepeateAll, isCurrentTrack, isRemember)
                }
                Completable.complete()
            }
            .subscribe()
    }

    /**
     * When there is no previous item (IoException) and the duration is under 2000 ms, the
     * first-clip prompt and snackbar are shown. When the duration is longer, the current item
     * seeks to 0. Any other error mutes the player. The callbacks run on the IO scheduler because
     * there is no observeOn.
     */
    fun playPrevious() {
        previousItemDeferred.flatMapCompletable {
                it: PlayItem ->
                it.playItem() ?: throw IoException()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    Logger2.error(e)
                    if (e is IoException) {
                        if (AudioPlayerManager.instance.getDuration() < 2000L) {
                            VoicePlayer.play(VoicePlayer.VoiceType.PLAY_FIRST)

                            Tracker.track(
                                ChatLayoutEvent(
                                    SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder().setTitle(
                                        MainApplication.getInstance()
                                            .getString(R.string.this_is_the_first_clip)
                                    ).build()
                                )
                            )
                        } else {
                            PlaybackManager.seekTo(0L, true)
                        }
                    } else {
                        AudioPlayerManager.instance.setMuted(true)
                    }
                }
            })
    }

    /**
     * Resets to CLIP with an empty id without emitting change events, unlike setPlayTarget.
     */
    fun clearPlayTarget() {
        Logger2.debug("clearPlayTarget")
        playContentType = MediaType.CLIP
        playContentId = ""
    }

    /**
     * Each field is written, and its event fired, only when the value changes. A type change fires
     * before an id change, and repeating the same values fires nothing.
     */
    fun setPlayTarget(mediaType: MediaType, contentId: String) {
        Logger2.debug("[setPlayTarget] contentType: ${mediaType}, contentId: $contentId")

        if (this.playContentType != mediaType) {
            playContentType = mediaType
            Tracker.track(PlaylistTypeChangedEvent(mediaType))
        }
        if (this.playContentId != contentId) {
            playContentId = contentId
            Tracker.track(PlayListItemChangedEvent(contentId))
        }
    }

    val titleSubjectValue: PublishSubject<String>
        get() = titleSubject

    /**
     * A null title is stored as an empty string.
     */
    fun setPlayTitle(title: String?) {
        PlayListMetaPrefs.instance.listTitle = title ?: ""
    }

    fun getCurationSchemeUrl(): String {
        return PlayListMetaPrefs.instance.moveScheme
    }

    fun getCurationSubtitle(): String {
        return PlayListMetaPrefs.instance.listSubtitle
    }

    /**
     * Read through isNextBlocked by nextItemSource and playNext.
     */
    fun setNextBlocked(isBlocked: Boolean) {
        nextBlocked = isBlocked
    }

    val isNextBlocked: Boolean
        get() = nextBlocked
}
