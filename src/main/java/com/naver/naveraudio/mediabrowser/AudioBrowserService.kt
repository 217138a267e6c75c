/*
 * Runs a media browser service that exposes browse, search and transport controls to external
 * media clients and keeps the media session's metadata, playback state and queue in step with the
 * app's player and playlist. Event-bus handlers registered in onCreate react to login, playlist,
 * playback-item and playback-state events. Each one pushes session data from a background thread
 * and hops to the main dispatcher where it calls setMetadata or setQueue. The private callback
 * turns client commands into playlist snapshots and playback commands, and onPlayFromMediaId is
 * the shared path that skip, queue and fallback actions all reuse. Position updates and state
 * events share the cached playbackState under the service's monitor.
 */
package com.naver.naveraudio.mediabrowser

import app.event.LoginChangeEvent as OnLoginChangeEvent
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackStateEvent as PlaybackStateChangedEvent
import com.naver.naveraudio.media.createIdleState
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.media.MediaBrowserServiceCompat
import androidx.paging.PagedList
import app.media2.MediaSource2 as MediaItemSource
import com.naver.naveraudio.media.MediaSourceTree
import audio.browser.playItemFromPlayList as playMedia
import audio.browser.startPlayingSearchEpisodes as playSearchResult
import audio.browser.toMediaItem
import audio.browser.toQueueItem
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.media.MediaBrowserBaseService
import com.naver.naveraudio.media.PackageValidator
import com.naver.naveraudio.network.api.response.GroupsItem
import com.naver.naveraudio.network.api.response.LastPlayedGroupsResponse
import com.naver.naveraudio.network.api.response.SearchResponse
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.media.ChapterMediaSource
import com.naver.naveraudio.media.EpisodeMediaSource
import com.naver.naveraudio.media.MediaSourceProvider
import media.tree.MediaNode as PlayableMediaSource
import com.naver.naveraudio.media.PlaylistMediaSource
import sori.player.SoriPlayerManager.INSTANCE as PlaybackServiceManager
import playback.log.Logger2 as Logger
import app.network.getAudioClipApi
import app.login3.LoginManager2 as LoginManager
import io.reactivex.Maybe
import app.playback.media.PlaybackTarget
import app.playback.media.isChapter
import app.playback.media.isClip
import app.playback.media.isLive
import app.playback.media.isSample
import app.playback.media.toId
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.withContext
import app.live.ModelProviderManager
import sori.player.SoriPlayerManager.INSTANCE as PlayerController
import app.monitor.NeloLogger as RemoteLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playrecord.PlayRecordController
import playlist.PlaylistManager
import app.audio.model.PlayItemType as PlayListItemType
import app.audio.model.PlayItem as PlaylistItem
import com.naver.naveraudio.media.toMetadata
import app.audio.model.toPlayListItem
import rx.scheduler.MainThreadScheduler
import app.audiobook.repository.ChapterRepository
import app.audiobook.repository.EpisodeRepository
import com.naver.naveraudio.media.CallStateMonitor
import app.playback3.EpisodeRepository as EpisodeLoader
import app.playback3.PlaybackManager as PlaybackCommander
import app.playback3.PlaybackManager
import app.playback3.PlaybackCommands as PlayerCommands
import app.playback3.toMedia
import event.playlist.PlayListItemChangedEvent
import app.playlist2.PlayType as SnapshotType
import app.network.NetworkStatusManager.INSTANCE as NetworkMonitor
import com.naver.naveraudio.media.AppLifecycleListener
import app.tracking.Tracker as EventBusManager
import app.chapter3.EpisodeChannelMapper as ChannelEpisodeMapper
import app.chapter3.EpisodeSyncMapper as LocalEpisodeFlatMapper
import app.chapter3.EpisodeMapper as RecentEpisodeMapper

/**
 * Service that bridges the base media-browser plumbing to this app's playlist, search API and
 * player, supplying the exception handler, session callback and media source tree the base class
 * asks for.
 */
class AudioBrowserService : MediaBrowserBaseService(), AppLifecycleListener {

    /**
     * Last state built from a playback event, kept so seeks can republish it with a new position;
     * it stays null until the first state event, even though onCreate shows an idle state.
     */
    private var playbackState: PlaybackStateCompat? = null

    /**
     * Coroutine errors are only logged, so a failed lookup in a launched block ends that block
     * without reaching the client.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.error(exception)
    }

    /**
     * Ignores the paged list it receives and rebuilds the whole session queue from
     * PlaylistManager.getPlayListItems on every change.
     */
    private val queueObserver = Observer<PagedList<PlaylistItem>> { updateSessionQueueFromPlayList() }

    override fun getExceptionHandler(): CoroutineExceptionHandler {
        return exceptionHandler
    }

    override fun getSessionCallback(): MediaSessionCompat.Callback {
        return mediaSessionCallback
    }

    /**
     * Created on first access rather than at construction, and shared by browse lookups and
     * onPlayFromMediaId.
     */
    private val mediaSourceProvider by lazy {
        MediaSourceProvider(
            this,
            mediaRepository
        )
    }

    override fun getMediaSourceProvider(): MediaSourceTree {
        return mediaSourceProvider
    }

    /**
     * Built eagerly with a reference back to this service, whose session, search and position
     * update it uses.
     */
    private val mediaSessionCallback = MediaSessionCallback(this)

    /**
     * Both branches record the caller remotely; only the level and message prefix differ between
     * known and unknown packages.
     */
    override fun logCallerInfo(
        callerPackageInfo: PackageValidator.CallerPackageInfo,
        isKnownCaller: Boolean
    ) {
        if (isKnownCaller) {
            RemoteLogger.info("MEDIA_BROWSER_CALLER_INFO", callerPackageInfo.toString())
        } else {
            RemoteLogger.warn("MEDIA_BROWSER_CALLER_INFO", "Unknown caller: $callerPackageInfo")
        }
    }

    /**
     * Order matters: the bus is registered before the first queue push so playlist events are not
     * missed, and the session gets an idle state before any player event arrives.
     */
    override fun onCreate() {
        super.onCreate()
        EventBusManager.register(this)
        updateSessionQueueFromPlayList()
        mediaSession.setPlaybackState(createIdleState())
        // observeForever has no lifecycle owner, so onDestroy must remove this observer or the
        // service would keep receiving updates after destruction.
        PlaylistManager.getPagedPlayList().observeForever(queueObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        PlaylistManager.getPagedPlayList().removeObserver(queueObserver)
    }

    /**
     * A login change can alter what the root offers, so clients are told to reload the root's
     * children.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChange(event: OnLoginChangeEvent) {
        notifyChildrenChanged(getMediaSourceProvider().rootMediaId)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlayListItemChanged(event: PlayListItemChangedEvent) {
        updateSessionQueueFromPlayList()
    }

    /**
     * Skips the work when the session already shows the playing media ID, so repeated events for
     * the same item do not rebuild metadata.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
        val currentMediaId = mediaSession.controller.metadata
            ?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        val playingMedia = event.media
        val playingMediaId = playingMedia.toId()
        if (currentMediaId == playingMediaId) return

        launch {
            val snapshot = event.snapshot
            val metadataSource = snapshot.playback.source.metadataSource
            // Without a metadata source the current playlist item's metadata is used, and if the
            // playlist has no current item the session metadata is set to null.
            val metadataCompat = if (metadataSource == null) {
                PlaylistManager.getCurrentItem()?.toMetadata()
            } else {
                MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playingMediaId)
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadataSource.title)
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadataSource.author)
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, metadataSource.album)
                    // The source's description text is stored under the album-art URI key.
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, metadataSource.description)
                    // Live media gets no duration key, since a live stream has no fixed length to
                    // report.
                    if (!playingMedia.isLive()) {
                        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, snapshot.duration)
                    }
                }.build()
            }

            withContext(Dispatchers.Main) {
                mediaSession.setMetadata(metadataCompat)
            }
        }
    }

    /**
     * Locked together with updatePlaybackPosition so a seek cannot republish a state that this
     * event has just replaced.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChanged(event: PlaybackStateChangedEvent) {
        synchronized(this) {
            playbackState = toPlaybackStateCompat(event.state)
            mediaSession.setPlaybackState(playbackState)
        }
    }

    /**
     * detach() lets the result be sent after this method returns; without it the framework expects
     * the result synchronously.
     */
    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        result.detach()
        launch {
            val response = searchQuery(query)
            // A failed request and a response whose three category counts are all zero both reply
            // with an empty list.
            if (response.isNullOrEmpty()) {
                result.sendResult(ArrayList())
                return@launch
            }
            // Only episodes are returned; a response with, say, two channel hits and zero episodes
            // passes the emptiness check but maps to an empty or null episode list.
            result.sendResult(
                response?.episodeResult?.episodes
                    ?.map { it.toMediaItem() }
                    ?.toMutableList()
            )
        }
    }

    /**
     * Runs on the IO dispatcher and turns any request failure into null after logging, so callers
     * only need to handle null.
     */
    suspend fun searchQuery(query: String): SearchResponse? = withContext(Dispatchers.IO) {
        try {
            getAudioClipApi().search(query).await()
        } catch (e: Exception) {
            Logger.warn("[searchQuery] Search failed. query: $query, message: ${e.message}")
            null
        }
    }

    /**
     * Treats a response as empty only when the audiobook, channel and episode totals are all zero.
     */
    private fun SearchResponse?.isNullOrEmpty(): Boolean {
        return this == null || (
            audioBookResult.totalCount == 0 &&
                channelResult.totalCount == 0 &&
                episodeResult.totalCount == 0
            )
    }

    /**
     * Converts every playlist item into a session queue entry and publishes the queue on the main
     * thread; a null item list leaves the current queue untouched.
     */
    private fun updateSessionQueueFromPlayList() = launch {
        val items = PlaylistManager.getPlayListItems() ?: return@launch
        val queue = items.map { item ->
            val metadata = item.toMetadata()
            // 메타데이터의 번들과 콘텐츠 스타일 힌트를 description extras에 담는다.
            val queueDescription = with(metadata.description) {
                if (extras == null) {
                    MediaDescriptionCompat.Builder().apply {
                        setMediaId(mediaId)
                        setTitle(title)
                        setSubtitle(subtitle)
                        setDescription(description)
                        setIconBitmap(iconBitmap)
                        setIconUri(iconUri)
                        setMediaUri(mediaUri)
                        val bundle = metadata.bundle
                        // getLong returns 0 for a missing key, so a zero hint is treated as absent
                        // and not copied.
                        val browsableHint = metadata.getLong("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT").toInt()
                        if (browsableHint != 0) {
                            bundle.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", browsableHint)
                        }
                        val playableHint = metadata.getLong("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT").toInt()
                        if (playableHint != 0) {
                            bundle.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", playableHint)
                        }
                        setExtras(bundle)
                    }.build()
                } else {
                    // When the description already has extras, the metadata bundle and hints are
                    // written into that existing bundle and the same description object is
                    // returned.
                    extras?.putAll(metadata.bundle)
                    val browsableHint = metadata.getLong("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT").toInt()
                    if (browsableHint != 0) {
                        extras?.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", browsableHint)
                    }
                    val playableHint = metadata.getLong("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT").toInt()
                    if (playableHint != 0) {
                        extras?.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", playableHint)
                    }
                    this
                }
            }
            // The queue ID is the hash of the media ID, so two items with the same ID get the same
            // queue ID and onSkipToQueueItem will pick the first of them.
            MediaSessionCompat.QueueItem(
                queueDescription,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).hashCode().toLong()
            )
        }
        // The session queue is set on the main thread after the mapping has been done in the
        // coroutine.
        withContext(Dispatchers.Main) {
            mediaSession.setQueue(queue)
        }
    }

    /**
     * Republishes the cached state with the new position, keeping its state and speed; before any
     * state event has arrived the cache is null and nothing is sent.
     */
    fun updatePlaybackPosition(position: Long) {
        synchronized(this) {
            playbackState?.let { currentState ->
                playbackState = PlaybackStateCompat.Builder(currentState)
                    .setState(currentState.state, position, currentState.playbackSpeed)
                    .build()
                mediaSession.setPlaybackState(playbackState)
            }
        }
    }

    /**
     * Translates media-session commands into playlist and player calls; most commands that reach
     * content go through onPlayFromMediaId, which runs in the service's coroutine scope.
     */
    private class MediaSessionCallback(private val service: AudioBrowserService) : MediaSessionCompat.Callback() {

        // 오프라인이거나 로그인하지 않은 경우 로컬 DB에서 최근 에피소드를 조회한다.
        fun getRecentlyPlayedEpisode(channelNo: Int, channelName: String): Maybe<LocalEpisodeVO> =
            rxMaybe(Dispatchers.IO) {
                // The loader is only used on the online, logged-in path below.
                val episodeLoader = EpisodeLoader()
                if (!NetworkMonitor.isNetworkAvailable || !LoginManager.isLoggedIn()) {
                    return@rxMaybe ModelProviderManager.getModel(PlayRecordController::class.java)
                        .loadChannelEpisodes(channelNo)
                        .getSingle()
                        .await()
                        .firstOrNull()
                }
                // On a server error an empty response is substituted, which yields no contents ID
                // and falls through to the channel's latest episodes.
                val contentsId = getAudioClipApi()
                    .getChannelUserEpisodeInfo(PlaybackTarget.ClipTarget(channelNo, -1).shortKey())
                    .onErrorReturnItem(LastPlayedGroupsResponse())
                    .await()
                    .groups
                    .orEmpty()
                    .firstOrNull()
                    ?.contentsId
                // The last-played contents ID is parsed into a channel and an episode number, and
                // playback resumes from episodes after that point.
                if (!contentsId.isNullOrEmpty()) {
                    episodeLoader.getEpisodesAfter(
                        GroupsItem.GroupItemParser.parseChannelNo(contentsId),
                        GroupsItem.GroupItemParser.parseEpisodeNo(contentsId)
                    )
                        .map(ChannelEpisodeMapper(channelName))
                        .flatMap(LocalEpisodeFlatMapper())
                        .onErrorReturn { emptyList() }
                        .await()
                        .first()
                } else {
                    episodeLoader.getLatestEpisodes(channelNo)
                        .map(RecentEpisodeMapper())
                        .flatMap(LocalEpisodeFlatMapper())
                        .await()
                        .first()
                }
            }

        // "CH_{채널}_EP_{에피소드}", "CH_{채널}_LV_{번호}", "{콘텐츠}_{챕터}" 형식의 mediaId를 Media로 변환한다.
        suspend fun String.toMedia(): Media? {
            // For example "CH_12_EP_34" gives a clip target (12, 34) and "CH_12_LV_5" a live
            // target (12, 5), while "book_7" loads chapter 7 of contents "book"; any other part
            // count, or a non-numeric number, gives null.
            val split = this.split('_')
            if (split.size == 4 && split.first() == "CH") {
                val channelNo = split[1].toIntOrNull() ?: return null
                val episodeNo = split[3].toIntOrNull() ?: return null
                return when (split[2]) {
                    "EP" -> PlaybackTarget.ClipTarget(channelNo, episodeNo).toMedia()
                    "LV" -> PlaybackTarget.LiveTarget(channelNo, episodeNo).toMedia()
                    else -> null
                }
            }
            // A contents ID that itself contains '_' splits into more than two parts and is
            // rejected here.
            if (split.size != 2) return null
            val contentsId = split[0]
            val chapterNo = split[1].toIntOrNull() ?: return null
            val chapter = ChapterRepository.getChapter(PlaybackTarget.ChapterTarget(contentsId, chapterNo)).await()
                ?: return null
            return chapter.toMedia()
        }

        override fun onSkipToPrevious() {
            Logger.debug("[onSkipToPrevious]")
            // Skip commands are ignored while a call is active.
            if (CallStateMonitor.isInCall()) return
            service.launch {
                // A failed or empty move yields null and ends the coroutine without changing
                // playback.
                val item = runCatching { PlaylistManager.moveToPrevious().awaitSingleOrNull() }
                    .getOrNull() ?: return@launch
                val description = item.toMetadata().description
                // Reuses the item's description extras, so a parent ID stored there narrows the
                // lookup in onPlayFromMediaId.
                onPlayFromMediaId(description.mediaId, description.extras)
            }
        }

        override fun onSkipToNext() {
            Logger.debug("[onSkipToNext]")
            if (CallStateMonitor.isInCall()) return
            service.launch {
                val item = runCatching { PlaylistManager.moveToNext().awaitSingleOrNull() }
                    .getOrNull() ?: return@launch
                val description = item.toMetadata().description
                onPlayFromMediaId(description.mediaId, description.extras)
            }
        }

        override fun onSkipToQueueItem(queueId: Long) {
            Logger.debug("[onSkipToQueueItem] id: $queueId")
            // Looks the ID up in the queue currently on the session, which may be the playlist
            // queue or a search queue set by onPlayFromSearch.
            val queue = service.mediaSession.controller.queue ?: return
            val item = queue.firstOrNull { it.queueId == queueId } ?: return
            val description = item.description
            onPlayFromMediaId(description.mediaId, description.extras)
        }

        override fun onPause() {
            Logger.debug("[onPause]")
            PlayerController.run {
                // Pauses only when something is playing, so a pause sent while stopped has no
                // effect.
                if (isPlaying) pause()
            }
        }

        override fun onStop() {
            Logger.debug("[onStop]")
            PlaybackServiceManager.stop(true)
        }

        override fun onPlay() {
            Logger.debug("[onPlay]")
            // Starts the current playlist item on the IO scheduler rather than on the calling
            // thread.
            PlayerCommands.startPlaybackCurrentItem().subscribeOn(MainThreadScheduler.io()).subscribe()
        }

        // extras에 부모 mediaId가 있으면 그 부모의 자식 항목 중에서, 없으면 전체 미디어 소스에서 mediaId에 해당하는 항목을 찾아 재생한다.
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // The extras are only formatted for the debug log.
            val formattedExtras = extras?.keySet()?.joinToString {
                "{$it: ${extras[it]}}"
            }
            Logger.debug("[onPlayFromMediaId] mediaId: $mediaId, extras: [$formattedExtras]")
            mediaId ?: return
            service.launch {
                val parentId = extras?.getString("com.naver.naveraudio.media.METADATA_KEY_MEDIA_ITEM_PARENT_ID")
                // With a parent ID the target must be a child of that parent; if the parent is not
                // a MediaItemSource the lookup gives null and the fallback branch below handles
                // it.
                val mediaSource = if (!parentId.isNullOrEmpty()) {
                    (service.getMediaSourceProvider()
                        .firstOrNull { it.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == parentId } as? MediaItemSource)
                        ?.children
                        ?.firstOrNull { it.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
                } else {
                    service.getMediaSourceProvider()
                        .firstOrNull { it.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId } as? MediaItemSource
                }

                // Each branch saves or initialises a playlist snapshot before returning the media
                // to play and the metadata to show.
                val (media, metadata) = when (mediaSource) {
                    is ChapterMediaSource -> {
                        // Plays the audiobook's first recent chapter; metadata keeps the source's
                        // fields but takes the chapter's ID, title, subtitle and play time.
                        val chapters = ChapterRepository.observeRecentChapters(mediaSource.audiobookId).awaitSingleOrNull()
                            ?: throw IllegalStateException("Failed to load chapters recently. (audiobookId: ${mediaSource.audiobookId}")
                        val chapter = chapters.first()
                        PlaylistManager.saveSnapshotCompletable(chapter, SnapshotType.AUDIO_BOOK_CHAPTER_ALL).await()
                        val chapterMetadata = MediaMetadataCompat.Builder(mediaSource.value).apply {
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.contentsId)
                            putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.title)
                            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, chapter.subTitle)
                            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapter.chapterVO.playtimeMs)
                        }.build()
                        chapter.toMedia() to chapterMetadata
                    }
                    is EpisodeMediaSource -> {
                        // A channel entry resumes the recently played or latest episode, while the
                        // session shows the channel's own metadata.
                        val episode = getRecentlyPlayedEpisode(mediaSource.channelNo, mediaSource.channelName)
                            .awaitSingleOrNull()
                            ?: error(
                                "Failed to load an episode recently. (channelNo: ${mediaSource.channelNo}" +
                                    ", channelName: ${mediaSource.channelName}"
                            )
                        PlaylistManager.saveSnapshotCompletable(episode, SnapshotType.CLIP_ALL).await()
                        episode.toMedia() to mediaSource.value
                    }
                    is PlaylistMediaSource -> {
                        val playlistMetadata = mediaSource.value
                        // Every child is assumed to be a playable source; the playlist title
                        // becomes each item's title and the subtitle is formatted with the item
                        // count.
                        val playListItems = mediaSource.children.map {
                            (it as PlayableMediaSource).toPlayListItem(
                                title = playlistMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                            )
                        }
                        PlaylistManager.initSnapshotListCompletable(
                            playlistMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                            service.getString(R.string.format_playlist_channel_subtitle, playListItems.size),
                            null,
                            CurationScheme(mediaSource.curationId).toUriString(),
                            playListItems,
                            SnapshotType.CLIP_SNAPSHOT,
                            PlayListItemType.CLIP,
                            playListItems.firstOrNull()
                        ).await()
                        // Playback starts with the first child, matching the first item passed as
                        // the snapshot's current item.
                        val firstSource = mediaSource.children.first() as PlayableMediaSource
                        firstSource.getMedia() to firstSource.value
                    }
                    is PlayableMediaSource -> {
                        val sourceMedia = mediaSource.getMedia()
                        when {
                            sourceMedia.isClip() -> {
                                // Clip media carries numeric content and item IDs, which are
                                // converted to build the episode key.
                                val key = PlaybackTarget.ClipTarget(
                                    sourceMedia.contentId.toInt(),
                                    sourceMedia.itemId.toInt()
                                )
                                val episode = EpisodeRepository.getEpisode(key).await()
                                    ?: throw IllegalStateException("Failed to load an episode. $key")
                                PlaylistManager.saveSnapshotCompletable(episode, SnapshotType.CLIP_ALL).await()
                                mediaSource.getMedia() to mediaSource.value
                            }
                            sourceMedia.isChapter() || sourceMedia.isSample() -> {
                                val key = PlaybackTarget.ChapterTarget(sourceMedia.contentId, sourceMedia.itemId.toInt())
                                val chapter = ChapterRepository.getChapter(key).await()
                                    ?: throw IllegalStateException("Failed to load a chapter. $key")
                                PlaylistManager.saveSnapshotCompletable(chapter, SnapshotType.AUDIO_BOOK_CHAPTER_ALL).await()
                                // Unlike the chapter-source branch, no duration is added here.
                                val chapterMetadata = MediaMetadataCompat.Builder(mediaSource.value).apply {
                                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, chapter.contentsId)
                                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapter.title)
                                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, chapter.subTitle)
                                }.build()
                                mediaSource.getMedia() to chapterMetadata
                            }
                            else -> {
                                throw IllegalStateException("Unsupported type. $sourceMedia")
                            }
                        }
                    }
                    else -> {
                        // Unknown or unfound IDs are parsed directly by toMedia and played without
                        // saving a snapshot or setting session metadata.
                        Logger.warn("[onPlayFromMediaId] MediaSource is not defined or null. mediaId: $mediaId")
                        mediaId.toMedia()?.let { playMedia(it) }
                        return@launch
                    }
                }
                // Metadata is set only after playback has been requested, and on the main thread.
                playMedia(media)
                withContext(Dispatchers.Main) {
                    service.mediaSession.setMetadata(metadata)
                }
            }
        }

        // 재생 속도 변경 커스텀 액션.
        override fun onCustomAction(action: String, extras: Bundle?) {
            val formattedExtras = extras?.keySet()?.joinToString {
                "{$it: ${extras[it]}}"
            }
            Logger.debug("[onCustomAction] action: $action, extras: $formattedExtras")
            // Maps each of the four speed actions to its rate; any other action is ignored.
            val speedRate = when (action) {
                "com.naver.playback.PLAYBACK_CUSTOM_ACTION_SPEED_0_5X" -> 0.5f
                "com.naver.playback.PLAYBACK_CUSTOM_ACTION_SPEED_0_8X" -> 0.8f
                "com.naver.playback.PLAYBACK_CUSTOM_ACTION_SPEED_1_0X" -> 1.0f
                "com.naver.playback.PLAYBACK_CUSTOM_ACTION_SPEED_1_2X" -> 1.2f
                else -> return
            }
            PlaybackManager.setPlaybackSpeed(speedRate)
        }

        /**
         * Seeks the player, then updates the cached state so the session shows the new position
         * without waiting for a player event.
         */
        override fun onSeekTo(pos: Long) {
            PlaybackCommander.seekTo(pos, true)
            service.updatePlaybackPosition(pos)
            super.onSeekTo(pos)
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            query ?: return
            service.launch {
                // A failed search does nothing; a successful one starts playback and replaces the
                // session queue with the result's episodes until the next playlist change rebuilds
                // it.
                val response = service.searchQuery(query) ?: return@launch
                playSearchResult(query, response)
                val queue = response.episodeResult.episodes.orEmpty().map { it.toQueueItem() }
                withContext(Dispatchers.Main) {
                    service.mediaSession.setQueue(queue)
                }
            }
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            if (keyEvent != null) {
                Logger.debug("[onMediaButtonEvent] ${KeyEvent.keyCodeToString(keyEvent.keyCode)}")
                // 3초 넘게 재생된 상태에서 이전 버튼을 누르면 현재 항목을 처음부터 다시 재생한다.
                if (keyEvent.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS &&
                    PlayerController.position > 3000L
                ) {
                    // Returning true consumes the key, so the base class never dispatches
                    // onSkipToPrevious for this press.
                    PlaybackCommander.seekTo(0L, false)
                    return true
                }
            } else {
                // An intent without a key event is logged and still passed to the base handling.
                RemoteLogger.error("MEDIA_BUTTON_EVENT", "event null")
            }

            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }
}
