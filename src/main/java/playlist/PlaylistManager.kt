package playlist

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import app.playback.media.MediaType
import app.playlist2.PlayType
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.RecordableVO
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * The playlist (PlayList) under the words of the screens that start playback: an item is added or
 * played now by making a playing list of its kind (all of a channel's clips, all of an audiobook's
 * chapters) start at it.
 */
object PlaylistManager {

    fun addItem(item: PlayItem, playType: PlayType): Completable = PlayList.initPagingList(item, playType)

    fun playNow(item: PlayItem, playType: PlayType): Completable = PlayList.initPagingList(item, playType)

    fun initListCompletable(item: PlayItem, playType: PlayType): Completable = PlayList.initPagingList(item, playType)

    fun saveSnapshotCompletable(item: PlayItem, playType: PlayType): Completable = PlayList.initPagingList(item, playType)

    fun initCurationListCompletable(
        item: PlayItem,
        thumbnailUrl: String?,
        curationNo: Int,
        curationName: String,
        curationCount: Int
    ): Completable = PlayList.initCurationPagingList(item, thumbnailUrl, curationNo, curationName, curationCount)

    /**
     * A list of just these items, titled as given.
     */
    fun initSnapshotListCompletable(
        title: String?,
        subTitle: String?,
        thumbnailUrl: String?,
        schemeUrl: String,
        list: List<PlayItem>,
        listType: PlayType,
        itemType: PlayItemType,
        selectedItem: PlayItem? = null
    ): Completable = PlayList.initSnapshotListCompletable(
        title, subTitle, thumbnailUrl, schemeUrl, list, listType, itemType, selectedItem
    )

    /**
     * The channel's live becomes the playing list.
     */
    fun playLive(channelNo: Int) = PlayList.initSnapshotLiveList(channelNo)

    fun getCurrentItem(): PlayItem? = PlayList.currentItem

    /**
     * The kind of media playing (clip, chapter, sample, live).
     */
    fun getCurrentListType(): MediaType = PlayList.playContentType

    /**
     * The current item's play record (its group and member ids, position and completion).
     */
    val currentPlayRecord: RecordableVO?
        get() = PlayList.currentItem as? RecordableVO

    /**
     * The chapter playing, when it is one.
     */
    val audiobookChapterFlow: Maybe<LocalAudiobookChapterVO>
        get() = PlayList.currentChapter

    fun getPagedPlayList(): LiveData<PagedList<PlayItem>> = PlayList.pagedListLiveData

    fun getPlayListItems(): List<PlayItem>? = PlayList.playList

    fun moveToNext(): Maybe<PlayItem> = PlayList.nextItemDeferred

    fun moveToPrevious(): Maybe<PlayItem> = PlayList.previousItemDeferred
}
