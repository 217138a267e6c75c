/*
 * Pages a channel's episodes from the server in ascending order. Each request blocks the calling
 * paging thread for up to five seconds. loadInitial asks for episodes after episodeNo inclusive,
 * so the first page starts at that episode. loadAfter and loadBefore page exclusively from the key
 * the previous page returned, and both return at once while the playlist plays a clip snapshot.
 * Each load that runs publishes its item count on pageCountSubject, with 0 after a failure.
 */
package playlist2

import androidx.paging.PageKeyedDataSource
import app.network.audioClipApi
import app.playlist2.PlayType
import clips.ClipsResponse
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import event.playlist.PlayListPagingEvent
import app.tracking.Tracker
import io.reactivex.subjects.PublishSubject
import playback.log.Logger2
import playlist.PlayList
import java.util.concurrent.TimeUnit

/**
 * 채널 에피소드 재생목록: the channel's episodes from the current one on, in episode order, paged
 * by the server's cursors. Each load reports its item count on pageCountSubject, which the
 * playlist waits on when it pages for the next item.
 */
class ClipPlaylistDataSource(
    private val channelNo: String,
    private val episodeNo: String,
    private val onMoreLoadingError: (() -> Unit)? = null
) : PageKeyedDataSource<String, LocalEpisodeVO>() {

    /**
     * As a PublishSubject, it passes a count only to observers subscribed when the load finishes;
     * a 0 means an empty or failed page.
     */
    val pageCountSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * A non-numeric channelNo, a server error or the five-second timeout throws from here; both
     * callers catch it as Exception.
     */
    private fun loadEpisodes(cursorKey: String, cursor: String, loadSize: Int, inclusive: Boolean): ClipsResponse {
        val params = BaseApiParams.create()
        params[cursorKey] = cursor
        params["inclusive"] = inclusive.toString()
        params["sortType"] = "ASC"
        params["limit"] = loadSize.toString()
        return audioClipApi.getEpisodes(channelNo.toInt(), params)
            .timeout(5000L, TimeUnit.MILLISECONDS)
            .blockingGet()
    }

    /**
     * A null episode list maps to an empty page, and a missing channel name becomes an empty
     * string.
     */
    private fun ClipsResponse.toLocalEpisodes(): List<LocalEpisodeVO> =
        episodes.orEmpty().map { LocalEpisodeVO.newInstance(EpisodeVO.newInstance(it), channelNo.toInt(), channelName ?: "") }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, LocalEpisodeVO>) {
        Logger2.debug("clip playlist initial $channelNo/$episodeNo")
        val response = try {
            loadEpisodes("after", episodeNo, params.requestedLoadSize, inclusive = true)
        } catch (e: Exception) {
            Logger2.e(e)
            onMoreLoadingError?.invoke()
            // With both keys null, paging asks for no page before or after this empty one.
            callback.onResult(emptyList(), null, null)
            pageCountSubject.onNext(0)
            return
        }
        val items = response.toLocalEpisodes()
        response.cursors?.notifyEndOfList(true, response.channelName)
        // The server's before and after cursors become the keys for loadBefore and loadAfter; a
        // null cursor ends paging in that direction.
        callback.onResult(items, response.cursors?.before, response.cursors?.after)
        Tracker.track(PlayListPagingEvent())
        pageCountSubject.onNext(items.size)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, LocalEpisodeVO>) {
        // A snapshot plays only the items it was given.
        if (PlayList.playType == PlayType.CLIP_SNAPSHOT) return
        loadMore("after", params, callback, isAfter = true)
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, LocalEpisodeVO>) {
        if (PlayList.playType == PlayType.CLIP_SNAPSHOT) return
        loadMore("before", params, callback, isAfter = false)
    }

    private fun loadMore(cursorKey: String, params: LoadParams<String>, callback: LoadCallback<String, LocalEpisodeVO>, isAfter: Boolean) {
        Logger2.debug("clip playlist $cursorKey ${params.key}")
        var items: List<LocalEpisodeVO> = emptyList()
        var nextKey: String? = null
        try {
            // inclusive is false because the key's own episode already arrived on the previous
            // page.
            val response = loadEpisodes(cursorKey, params.key, params.requestedLoadSize, inclusive = false)
            items = response.toLocalEpisodes()
            // Only the cursor for the direction being paged is kept, so an after page yields the
            // next after key.
            nextKey = if (isAfter) response.cursors?.after else response.cursors?.before
            if (isAfter) response.cursors?.notifyEndOfList(true, null)
        } catch (e: Exception) {
            Logger2.e(e)
            onMoreLoadingError?.invoke()
        }
        // After a failure, this passes an empty page with a null key, which stops paging in that
        // direction.
        callback.onResult(items, nextKey)
        // The paging event is tracked only for non-empty pages, but the count below is published
        // even when it is 0.
        if (items.isNotEmpty()) Tracker.track(PlayListPagingEvent())
        pageCountSubject.onNext(items.size)
    }
}
