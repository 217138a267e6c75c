/*
 * Loads a curation playlist from the server page by page, for Paging's PageKeyedDataSource, keyed
 * by cursor strings. The first load asks for items after initialContentId, including that item,
 * and passes both returned cursors to Paging. Later loads send the key Paging hands back as the
 * "before" or "after" query value. Every request goes through fetchCuration, which turns any
 * failure into a logged null plus an onMoreLoadingError call, so a failed page becomes an empty
 * list with a null key.
 */
package playlist2

import androidx.paging.PageKeyedDataSource
import app.monitor.NeloLogger
import app.network.audioClipApi
import app.playlist2.PlayListMetaPrefs
import app.tracking.Tracker
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import event.playlist.PlayListPagingEvent as PlaylistLoadedEvent
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.runBlocking
import playback.log.Logger2
import playlist.PlayList

/**
 * Curation 재생목록의 무한스크롤을 위해 실제 서버에서 데이터를 로딩하는 클래스
 *
 * @see CurationPlayListDataSourceFactory
 */

class CurationPlayListDataSource(
    private val initialContentId: String,
    private val onMoreLoadingError: () -> Unit
) : PageKeyedDataSource<String, LocalEpisodeVO>() {

    /**
     * This is a getter, so each request reads curationNo from the prefs again instead of capturing
     * it once.
     */
    private val playlistId get() = PlayListMetaPrefs.instance.curationNo

    /**
     * runBlocking holds the calling Paging thread until the suspend API call returns, because the
     * callbacks below expect a synchronous result.
     */
    private fun fetchCuration(query: HashMap<String, String>): CurationContentsResponse? = runBlocking {
        try {
            audioClipApi.getCurationContents(playlistId, query)
        } catch (e: Throwable) {
            Logger2.e(e)
            // This runs for failures in any of the three loads, including the initial one.
            onMoreLoadingError()

            null
        }
    }

    /**
     * 다음 페이지 데이터를 로딩할 경우 호출된다.
     */
    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, LocalEpisodeVO>
    ) {
        Logger2.d("loadAfter")

        val response = fetchCuration(hashMapOf("after" to params.key))
        // A null response or a null episode list both give an empty page.
        val items = response?.episodes?.map { LocalEpisodeVO.newInstance(it) } ?: listOf()

        response?.cursor?.notifyEndOfList(true, items.firstOrNull()?.contentsId)

        // On failure the key is null, and a null next key tells Paging there are no more pages
        // after this one.
        callback.onResult(items, response?.cursor?.after)

        if (items.isNotEmpty())
            Tracker.track(PlaylistLoadedEvent())

        // Only loadAfter emits here, and it emits 0 for failed or empty pages.
        loadedCountSubject.onNext(items.size)
    }

    /**
     * 이전 페이지 데이터를 로딩할 경우 호출된다.
     */
    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, LocalEpisodeVO>
    ) {
        Logger2.d("loadBefore")

        val response = fetchCuration(hashMapOf("before" to params.key))
        val items = response?.episodes?.map { LocalEpisodeVO.newInstance(it) } ?: listOf()

        // Unlike loadAfter and loadInitial, this passes false as the first argument.
        response?.cursor?.notifyEndOfList(false, items.firstOrNull()?.contentsId)

        callback.onResult(items, response?.cursor?.before)

        if (items.isNotEmpty())
            Tracker.track(PlaylistLoadedEvent())
    }

    /**
     * 첫 페이지를 로딩할 경우 호출되며, 이전 및 다음 페이지 호출에 대한 키를 전달한다.
     */
    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, LocalEpisodeVO>
    ) {
        Logger2.d("loadInitial")

        PlayList.setNextBlocked(false)
        PlayList.setPlayTitle(null)

        // With "inclusive" set, the page starts at initialContentId itself rather than just after
        // it.
        val response =
            fetchCuration(hashMapOf("after" to initialContentId, "inclusive" to "true"))

        val before = response?.cursor?.before
        val after = response?.cursor?.after

        var items: List<LocalEpisodeVO> = response?.episodes?.map { LocalEpisodeVO.newInstance(it) } ?: listOf()

        // 서버 응답이 비어 있으면 현재 재생 중인 에피소드로 대신한다.
        if (items.isEmpty()) {
            // The fallback only applies when the flow holds a value; otherwise items stays empty.
            PlayList.localEpisodesFlow.value?.let { items = listOf(it) }
            // This is logged whenever the server page is empty, even if the fallback item was
            // found.
            NeloLogger.logFatal("LoadInitialEmptyException", "curation $playlistId $initialContentId ${PlayList.playType} ${items.firstOrNull()?.contentsId}")
        }

        response?.cursor?.notifyEndOfList(true, items.firstOrNull()?.contentsId)

        // The keys were read before the fallback, so after a failed request both are null and
        // Paging loads nothing in either direction.
        callback.onResult(items, before, after)
    }

    val loadedCountSubject = PublishSubject.create<Int>()
}
