/*
 * Builds the paged lists for the user's downloaded, bookmarked, purchased, liked, notification and
 * recently played content by pairing a data source factory with a PagedList config. Each getter
 * makes a fresh factory, turns it into LiveData of PagedList, and derives the total count and load
 * status by switching onto whichever data source the factory's sourceLiveData holds. These pieces
 * go back bundled in Result, whose refresh lambda invalidates that current source. No state is
 * kept between calls, so calling a getter again builds a separate factory and list rather than
 * reloading an earlier one.
 */
package app.audiobook.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import app.ext.toLiveData
import audiobook.ChapterDataSourceFactory
import app.audiobook.playhistory.PlayHistoryAudioBookModel
import app.audiobook.playhistory.PlayHistoryDataSourceFactory
import app.bookmark.audiobook.BookmarkDataSourceFactory
import library.playhistory.PlayHistoryChannel
import library.playhistory.RecentChannelDataSourceFactory
import app.bookmark.BookmarkClipDataSourceFactory
import app.bookmark.BookmarkClipModel
import download.EpisodeDataSourceFactory
import app.playhistory.PlayHistoryDataSourceFactory as ClipPlayHistoryDataSourceFactory
import app.playhistory.MyPlayHistoryClipModel
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import app.commentlist.LikedAudioBookDataSourceFactory
import app.commentlist.MyLikedAudioBookModel
import liked.clip.viewmodel.LikedClipDataSourceFactory
import playback.log.Logger2
import notification.ListItem
import notification.NotificationDataSourceFactory
import app.purchase.MyAudiobookDataSourceFactory
import app.purchase.PurchasedAudiobookTabViewModel
import app.purchase.SeriesDataSourceFactory
import app.audiobook.series.AudiobookPagingFactory
import app.tab.ChannelSortOrder
import app.tab.SortOrder

/**
 * Has no fields, so every getter is self-contained and one instance can serve any number of
 * independent lists.
 */
class AudioBookRepository {

    companion object {}

    /**
     * Shows the pattern the other getters repeat: pageSize sets both page size and prefetch
     * distance, retryCount goes to the factory unchanged, and the factory's own count and status
     * LiveData are exposed as Result's totalCount and loadDataStatus.
     */
    fun getDownloadAudioBook(pageSize: Int, retryCount:Int = 0): Result<LocalAudiobookChapterVO> {
        Logger2.withTag("MyRepository").log("getDownloadAudioBook : $pageSize $retryCount")

        val dataSourceFactory = ChapterDataSourceFactory(retryCount)
        // With placeholders off the list holds only loaded items, and with prefetch equal to
        // pageSize another page is requested once the reader nears the loaded end; for pageSize 20
        // and 60 items loaded, reaching about item 40 starts the next load. The initial load hint
        // stays at the Paging default of three pages.
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        // switchMap re-subscribes whenever sourceLiveData holds a different data source, so count
        // and status follow that source rather than an earlier one. refresh invalidates only the
        // source present at the moment it runs, and before any source exists the ?. call makes it
        // do nothing.
        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCountLiveData },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatusLiveData },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * Downloaded clips, with the sort order supplied as LiveData.
     */
    fun getDownloadClip(orderType: LiveData<ChannelSortOrder>, pageSize: Int, retryCount:Int = 0): Result<LocalEpisodeVO> {
        Logger2.withTag("MyRepository").log("getDownloadClip : $pageSize $retryCount")

        // The factory receives the orderType LiveData itself, not its current value, so this
        // method never reads the order.
        val dataSourceFactory = EpisodeDataSourceFactory(orderType, retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        // This factory names its LiveData totalCount and loadState, which Result exposes under the
        // same field names as the other lists.
        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadState },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * Bookmarked audiobooks; same steps as getDownloadAudioBook, only the factory differs.
     */
    fun getBookmarkAudioBook(pageSize: Int, retryCount:Int = 0): Result<AudiobookBookmarkModel> {
        Logger2.withTag("MyRepository").log("getBookmarkAudioBook : $pageSize $retryCount")

        val dataSourceFactory = BookmarkDataSourceFactory(retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCountLiveData },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatusLiveData },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * Bookmarked clips; the factory exposes totalCountLiveData and loadStatusLiveData, like the
     * chapter and audiobook bookmark factories.
     */
    fun getBookmarkClip(pageSize: Int, retryCount: Int = 0): Result<BookmarkClipModel> {
        Logger2.withTag("MyRepository").log("getBookmarkClip : $pageSize $retryCount")

        val dataSourceFactory = BookmarkClipDataSourceFactory(retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCountLiveData },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatusLiveData },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * Purchased audiobooks inside one series, with the sort order given as LiveData of Int.
     */
    fun getPurchasedAudioBookInSeries(audioBookSeriesId: String, orderType: LiveData<Int>, pageSize: Int, retryCount: Int = 0): Result<MyAudiobookVO> {
        Logger2.withTag("MyRepository").log("getPurchasedAudioBookInSeries : $pageSize $retryCount")
        // The series id is the first parameter here but the last constructor argument, after
        // retryCount; keep that order when editing the call.
        val dataSourceFactory = AudiobookPagingFactory(orderType, retryCount, audioBookSeriesId)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatus },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            }
        )
    }

    /**
     * inventoryType picks the purchase tab and is both logged and forwarded to the factory, along
     * with the SortOrder LiveData.
     */
    fun getPurchasedAudioBook(inventoryType: PurchasedAudiobookTabViewModel.TabType, orderType: LiveData<SortOrder>, pageSize: Int, retryCount: Int = 0): Result<MyAudiobookVO> {
        Logger2.withTag("MyRepository").log("getPurchasedAudioBook : $inventoryType $pageSize $retryCount")
        val dataSourceFactory = MyAudiobookDataSourceFactory(inventoryType, orderType, retryCount)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadState },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            }
        )
    }

    /**
     * Purchased series list; retryCount is the only value the factory receives.
     */
    fun getSeriesPurchasedAudioBook( pageSize: Int, retryCount: Int = 0): Result<AudiobookSeriesVO> {
        Logger2.withTag("MyRepository").log("getSeriesPurchasedAudioBook : $pageSize $retryCount")

        val dataSourceFactory = SeriesDataSourceFactory(retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatus },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * The log line records retryCount but not pageSize.
     */
    fun getLikedAudioBook(pageSize: Int, retryCount:Int = 0): Result<MyLikedAudioBookModel> {
        Logger2.withTag("MyRepository").log("getLikedAudioBook : $retryCount")

        val dataSourceFactory = LikedAudioBookDataSourceFactory(retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatus },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    /**
     * The only getter that takes an offset and a maxSize and sets its own initial load size;
     * maxSize defaults to Int.MAX_VALUE and offset to 0.
     */
    fun getLikedClip(pageSize: Int, offset: Int = 0, maxSize: Int = Int.MAX_VALUE, retryCount: Int = 0): Result<LocalEpisodeVO> {
        Logger2.withTag("MyRepository").log("getLikedClip : $retryCount")
        // Constructor order is retryCount, maxSize, offset, which differs from this method's
        // parameter order, so positional edits can swap values silently.
        val dataSourceFactory = LikedClipDataSourceFactory(retryCount, maxSize, offset)
        // The initial load asks for two pages instead of the default three; with pageSize 15 the
        // first load requests 30 items rather than 45.
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(pageSize * 2).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatus },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    // Keyed by a string; the total count is not tracked and stays 0
    fun getNotifications(pageSize: Int): Result<ListItem> {
        // Unlike the other getters it takes no retryCount and writes no log line.
        val dataSourceFactory = NotificationDataSourceFactory()
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        // Load status still follows the current source through switchMap even though the count
        // argument is a fixed LiveData.
        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, ""),
            MutableLiveData(0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.loadStatus },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
        )
    }

    //최근 들은
    fun getRecentlyPlayedAudioBook(pageSize: Int, retryCount: Int = 0): Result<PlayHistoryAudioBookModel> {
        // Recently played audiobooks; besides the usual four parts, Result also gets the factory's
        // items list.
        Logger2.withTag("MyRepository").log("getRecentlyPlayedAudioBook : $pageSize $retryCount")
        val dataSourceFactory = PlayHistoryDataSourceFactory(retryCount)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .build()

        // The fifth argument can stay positional because refresh is named in its own position.
        // Result holds the factory's items list object itself, so changes made to it by either
        // side are seen by both.
        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCountLiveData },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.statusLiveData },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
            dataSourceFactory.items
        )
    }

    //최근 들은 채널
    fun getRecentlyPlayedChannel(pageSize: Int, retryCount: Int = 0): Result<PlayHistoryChannel> {
        // Recently played channels; the factory's artificialHeadList list object is passed
        // straight into Result's field of the same name.
        Logger2.withTag("MyRepository").log("getRecentlyPlayedChannel : $pageSize $retryCount")
        val dataSourceFactory = RecentChannelDataSourceFactory(retryCount)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(pageSize)
            .setPrefetchDistance(pageSize)
            .build()

        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCountLiveData },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.statusLiveData },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
            dataSourceFactory.artificialHeadList
        )
    }

    //최근들은 클립
    fun getRecentlyPlayedClip(pageSize: Int, retryCount: Int = 0): Result<MyPlayHistoryClipModel> {
        // Recently played clips; the clip play history factory is imported under an alias to avoid
        // clashing with the audiobook PlayHistoryDataSourceFactory.
        Logger2.withTag("MyRepository").log("getRecentlyPlayedClip : $pageSize $retryCount")

        val dataSourceFactory = ClipPlayHistoryDataSourceFactory(retryCount)
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize).setPrefetchDistance(pageSize).build()

        // This factory names its LiveData totalCount and status, and like the audiobook variant it
        // hands its items list to Result.
        return Result(
            dataSourceFactory.toLiveData(pagedListConfig, 0),
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.totalCount },
            Transformations.switchMap(dataSourceFactory.sourceLiveData) { it.status },
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
            dataSourceFactory.items,
        )
    }

    /**
     * Bundles what a screen needs for one paged list: the PagedList LiveData, a total count, a
     * load status, a refresh action, and an optional mutable list that only the recently played
     * getters fill. Being a data class, equality and copy include the refresh lambda, which
     * compares by reference.
     */
    data class Result<T>(
        val list: LiveData<PagedList<T>>,
        val totalCount: LiveData<Int>,
        val loadDataStatus: LiveData<LoadState>,
        val refresh: () -> Unit,
        val artificialHeadList: MutableList<T>? = null
    )
}
