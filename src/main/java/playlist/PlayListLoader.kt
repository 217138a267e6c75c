/*
 * Builds the play list the player shows and publishes it through the single shared pagedList
 * LiveData. Each public entry point detaches the previous PagedList, disposes the previous
 * subscription and installs a new source. Network-backed sources come from data source factories
 * wrapped in LivePagedListBuilder and are bridged to RxJava with asFlow().asObservable(), with
 * each emission posted with postValue. In-memory lists for downloads and history are built
 * directly with PagedList.Builder and assigned on the main thread through MainThreadExecutor. The
 * shared pagedList and subscription mean the latest call replaces whatever an earlier one
 * installed.
 */
package playlist

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.EpisodeRepository
import app.event.ChatLayoutEvent
import app.main.ContentKind
import app.menudialog.SnackBarFactory
import app.playback3.LivePlaybackManager
import app.playlist2.PlayListMetaPrefs
import app.tab.ChannelSortOrder
import app.tracking.Tracker
import app.util2.ResourceUtils
import channel.ChannelType
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.rx2.asObservable
import playback.log.Logger2
import playlist2.ChapterDataSourceFactory
import playlist2.ClipPlaylistDataSourceFactory
import playlist2.CurationPlayListDataSourceFactory
import playlist2.ListDataSource
import playlist2.LivePlayListDataSourceFactory
import playlist2.SeriesClipsPlayListDataSource
import java.util.concurrent.Executor

object PlayListLoader {
    /** The form callers reach this object through. */
    @JvmField
    val instance: PlayListLoader = this

    /**
     * The first load asks for 40 items, later pages hold 20, and a page is fetched once reading
     * comes within 20 items of the end; with placeholders off, the list size equals the number of
     * items loaded so far.
     */
    private val pagingConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(40)
            .setPrefetchDistance(20)
            .setEnablePlaceholders(false)
            .build()

    /**
     * The single output every loader writes to and the UI observes.
     */
    val pagedList: MutableLiveData<PagedList<PlayItem>> = MutableLiveData()

    /**
     * Holds the Rx subscription feeding pagedList so that the next load can dispose it before it
     * posts a stale list.
     */
    private var subscription: Disposable? = null

    @Suppress("UNCHECKED_CAST")
    private fun loadChapterList(): LiveData<PagedList<PlayItem>> {
        // With no current item the result is a LiveData that never emits, so the subscription
        // posts nothing.
        val currentItem = PlayList.currentItem ?: return MutableLiveData()

        Logger2.info("loadChapter : currentPlayItem  = ${currentItem.contentsId} / currentContentId = ${currentItem.contentsId}")

        // Any type other than CHAPTER or CHAPTER_SAMPLE throws here, whereas loadClipList logs and
        // returns an empty source for a wrong type.
        if (currentItem.playItemType != PlayItemType.CHAPTER && currentItem.playItemType != PlayItemType.CHAPTER_SAMPLE) {
            throw IllegalStateException("Invalid playItemType[${currentItem.playItemType}]")
        }

        // The error callback builds a snackbar with the network error text and hands it to Tracker
        // as a ChatLayoutEvent.
        val factory = ChapterDataSourceFactory(currentItem.groupId, currentItem.memberId.toInt(), {
            val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitle(ResourceUtils.getString(R.string.network_error))
                    .build()
            Tracker.track(ChatLayoutEvent(snackBar))
        }
        )

        // The cast is unchecked because of erasure; an item that is not a PlayItem would only fail
        // with ClassCastException when read.
        return LivePagedListBuilder(factory, pagingConfig).build() as LiveData<PagedList<PlayItem>>
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadClipList(): LiveData<PagedList<PlayItem>> {
        val currentItem = PlayList.currentItem ?: return MutableLiveData()

        Logger2.info("loadClip : currentPlayItem  = ${currentItem.contentsId} / currentContentId = ${currentItem.contentsId}")

        if (currentItem.playItemType != PlayItemType.CLIP) {
            Logger2.debug("Invalid playItemType[${currentItem.playItemType}] for loadClip")
            return MutableLiveData()
        }

        // memberId is passed as is here, while the chapter factory receives it converted with
        // toInt.
        val factory = ClipPlaylistDataSourceFactory(currentItem.groupId, currentItem.memberId, {
            val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitle(ResourceUtils.getString(R.string.network_error))
                    .build()
            Tracker.track(ChatLayoutEvent(snackBar))
        }
        )

        return LivePagedListBuilder(factory, pagingConfig).build() as LiveData<PagedList<PlayItem>>
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadCurationList(): LiveData<PagedList<PlayItem>> {
        val currentItem = PlayList.currentItem ?: return MutableLiveData()

        Logger2.info("loadCuration : curationNo = ${PlayListMetaPrefs.curationNo} / currentContentId = ${currentItem.contentsId}")

        // The curation factory is keyed by the current item's contentsId; the curationNo from
        // PlayListMetaPrefs is only logged.
        val factory = CurationPlayListDataSourceFactory(currentItem.contentsId, {
            val snackBar = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitle(ResourceUtils.getString(R.string.network_error))
                    .build()
            Tracker.track(ChatLayoutEvent(snackBar))
        }
        )

        return LivePagedListBuilder(factory, pagingConfig).build() as LiveData<PagedList<PlayItem>>
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadLiveList(): LiveData<PagedList<PlayItem>> {
        Logger2.info("loadLive : recentPlayedLiveNo  = ${LivePlaybackManager.channelNo}")

        // The live list depends only on LivePlaybackManager.channelNo and does not need a current
        // item.
        val factory = LivePlayListDataSourceFactory(LivePlaybackManager.channelNo)

        return LivePagedListBuilder(factory, pagingConfig).build() as LiveData<PagedList<PlayItem>>
    }

    private fun loadByPlayerMode(playerMode: ContentKind): LiveData<PagedList<PlayItem>> {
        return when (playerMode) {
            ContentKind.CLIP -> {
                // For CLIP, an active curation takes precedence over the item's own clip list.
                if (PlayList.isCurationActive) {
                    loadCurationList()
                } else {
                    loadClipList()
                }
            }
            ContentKind.CHAPTER -> loadChapterList()
            ContentKind.LIVE -> loadLiveList()
            else -> MutableLiveData()
        }
    }

    /**
     * The subscription handle returned by subscribe is kept and disposed by the next load.
     */
    @SuppressLint("CheckResult")
    fun loadForPlayerMode(playerMode: ContentKind) {
        // detach stops the old list from loading more pages from its data source before it is
        // replaced.
        pagedList.value?.detach()

        // The LiveData is turned into an Observable so that the result can be held and cancelled
        // as a Disposable.
        val single = loadByPlayerMode(playerMode)
                .asFlow()
                .asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        // The old subscription is disposed only after the new source is built, and before the new
        // subscription can emit.
        subscription?.dispose()
        // postValue is used because the emission is not guaranteed to arrive on the main thread.
        subscription = single.subscribe { result ->
            pagedList.postValue(result)
        }
    }

    /**
     * Newest downloads first.
     */
    private object DownloadTimestampComparator : Comparator<LocalEpisodeVO> {
        override fun compare(o1: LocalEpisodeVO, o2: LocalEpisodeVO): Int {
            // The arguments are swapped to sort in descending order: timestamps 100 and 200 put
            // the 200 item first, and because compareValues ranks null lowest, items with a null
            // timestamp go last.
            return compareValues(o2.downloadTimestamp, o1.downloadTimestamp)
        }
    }

    /**
     * Alphabetical by channel name.
     */
    private object ChannelNameComparator : Comparator<LocalEpisodeVO> {
        override fun compare(o1: LocalEpisodeVO, o2: LocalEpisodeVO): Int {
            // compareValues ranks a null channel name before any non-null name.
            return compareValues(o1.channelName, o2.channelName)
        }
    }

    @SuppressLint("CheckResult")
    fun sortByOrder(orderType: LiveData<ChannelSortOrder>) {
        pagedList.value?.detach()
        // No new subscription is created here because the list is built from memory; disposing
        // only stops an earlier network source from overwriting the result.
        subscription?.dispose()

        // All stored episodes are read on the caller's thread and copied into a mutable list so
        // they can be sorted in place.
        val episodeList = EpisodeRepository.getAllEpisodes().toMutableList()

        // orderType is read once; a null value keeps the repository's order.
        when(orderType.value) {
            ChannelSortOrder.CHANNEL_ORDER -> {
                if (episodeList.size > 1) {
                    episodeList.sortWith(ChannelNameComparator)
                }
            }
            ChannelSortOrder.RECENT_ORDER -> {
                if (episodeList.size > 1) {
                    episodeList.sortWith(DownloadTimestampComparator)
                }
            }
            null -> Unit
        }

        // Unlike pagingConfig, the first load here is 60 items, with pages of 20.
        val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(60)
                .build()
        val dataSource = ListDataSource(episodeList)
        // The local val shadows the pagedList field; it is the new list that the callback below
        // hands to postDownloadClipList.
        val pagedList = PagedList.Builder(dataSource, config)
                .setNotifyExecutor(MainThreadExecutor())
                .setFetchExecutor(Dispatchers.IO.asExecutor())
                .build()

        // Assigning LiveData.value must happen on the main thread, so the assignment is posted to
        // the main looper instead of being made directly.
        MainThreadExecutor().execute {
            postDownloadClipList(pagedList)
        }

    }

    @Suppress("UNCHECKED_CAST")
    private fun postDownloadClipList(episodeList: PagedList<LocalEpisodeVO>) {
        // This is the field, not the local list of the caller; the unchecked cast relies on
        // LocalEpisodeVO items being readable as PlayItem.
        pagedList.value = episodeList as PagedList<PlayItem>

        Logger2.debug("PlayList loadDownloadClipPlayList : pagedList size = " + pagedList.value?.size)
    }


    /**
     * Same in-memory build as sortByOrder, but the given list is used in the order received,
     * without sorting.
     */
    fun setClipList(clipList: List<LocalEpisodeVO>) {
        pagedList.value?.detach()
        subscription?.dispose()

        val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(60)
                .build()
        val dataSource = ListDataSource(clipList)
        val pagedList = PagedList.Builder(dataSource, config)
                .setNotifyExecutor(MainThreadExecutor())
                .setFetchExecutor(Dispatchers.IO.asExecutor())
                .build()

        MainThreadExecutor().execute {
            postHistoryClipList(pagedList)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun postHistoryClipList(episodeList: PagedList<LocalEpisodeVO>) {
        pagedList.value = episodeList as PagedList<PlayItem>

        Logger2.debug("PlayList loadHistoryClipPlayList : pagedList size = " + pagedList.value?.size)
    }

    /**
     * Each instance creates its own Handler on the main looper; all of them post to the same
     * queue, so commands run in the order they were posted.
     */
    private class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    fun loadLikedClips(params: BaseApiParams?) {
        pagedList.value?.detach()

        // Missing params or non-numeric values fall back to offset 0 and limit 100: an offset of
        // "20" gives 20, and "abc" gives 0.
        val offset = params?.get("offset")?.toIntOrNull() ?: 0
        val limit = params?.get("limit")?.toIntOrNull() ?: 100

        val likedClipLiveData = AudioBookRepository().getLikedClip(50, offset, limit)
                .list
        // The size is read right after the LiveData is created, so the logged value may be null
        // before any page arrives.
        Logger2.tag("MyLikedClip").info("loadLikedClipPlayList pagedList size = " + likedClipLiveData.value?.size)

        subscription?.dispose()
        // The subscription is replaced only after the new LiveData exists, so an earlier source is
        // cancelled and cannot post over this one.
        subscription = (likedClipLiveData as LiveData<PagedList<PlayItem>>).asFlow()
                .asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { result ->
                    pagedList.postValue(result)
                }
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult")
    fun loadChannelClips(channelNo: Int, seriesNo: Int, channelType: ChannelType, currentPlayPosition: Int, totalEpisodesCount: Int) {
        pagedList.value?.detach()

        // The factory also receives the current play position and total episode count, which it
        // uses to decide where the list starts.
        val factory = SeriesClipsPlayListDataSource.EpisodeSourceFactory(channelNo, seriesNo, channelType, currentPlayPosition, totalEpisodesCount)
        val series = LivePagedListBuilder<Int, LocalEpisodeVO>(factory, pagingConfig)
                .build()
                .asFlow()
                .asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        subscription?.dispose()
        subscription = series.subscribe { result ->
            pagedList.postValue(result as PagedList<PlayItem>)
        }
    }
}
