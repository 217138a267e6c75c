/*
 * Pages an audiobook's chapters for the Paging library, keyed by each chapter's order in the play
 * list. loadInitial starts at the requested chapter or serves the snapshot list whole. loadAfter
 * and loadBefore extend from the order of the last or first loaded item. All three go through
 * loadChapters, which reads stored play items and fetches from the network when too few are
 * stored. It saves the fetched items, then passes the result through chapterCache, chapterMapper
 * and chapterFilter. Database and network calls block, so loads must run off the main thread.
 */
package playlist2

import androidx.paging.PageKeyedDataSource
import app.audiobook.db.AudiobookChapterDao
import app.audiobook.db.AudiobookChapterRepository
import app.audiobook.repository.AudiobookRepository
import app.audio.model.PlayItemType
import app.monitor.NeloLogger
import app.network.audioClipApi
import app.playlist.repository.PlayListRepository
import app.playlist2.PlayType
import app.playrecord3.PlayRecordRepository
import app.tracking.Tracker
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import playback.log.Logger2
import event.playlist.PlayListPagingEvent as PlaylistUpdatedEvent
import playlist.PlayList
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChapterPageKeyedDataSource (
    private val audiobookId: String,
    private val chapterNo: Int,
    private val onMoreLoadingError: (() -> Unit)? = null
): PageKeyedDataSource<Int, LocalAudiobookChapterVO>() {

    /**
     * One of each repository per data source instance, so every create() in the factory builds a
     * fresh set.
     */
    private val chapterMapper = PlayRecordRepository()
    private val chapterCache = AudiobookChapterRepository()
    private val chapterFilter = AudiobookChapterDao()
    private val chapterDao = PlayListRepository()

    /**
     * Receives the item count of each loadAfter call, including 0 when nothing came back or
     * loading failed; loadBefore and loadInitial do not emit.
     */
    val loadedCountSubject = PublishSubject.create<Int>()

    /**
     * Threshold for falling back to the network, not the request size: with loadSize 30 and 12
     * stored items, the stored 12 are used and no request is made.
     */
    private val pageSize = 10

    /** 기준 순서 앞뒤의 챕터 목록 */
    private fun loadChapters(order: Int, loadSize: Int, isInit: Boolean, isAfter: Boolean, hasRight: Boolean): List<LocalAudiobookChapterVO> {
        // If no play item sits at this order, the method returns empty without touching the
        // network.
        val playItem = chapterDao.getPlayItemByOrder(order) ?: return emptyList()
        val groupId = playItem.groupId
        val memberId = playItem.memberId

        //로컬에서 조회
        val localItems = if (isAfter) {
            chapterDao.getPlayListAfter(groupId, memberId, loadSize, isInit)
        } else {
            chapterDao.getPlayListBefore(groupId, memberId, loadSize, isInit)
        } ?: emptyList()
        var chapters: List<LocalAudiobookChapterVO> = localItems.map { item ->
            val chapter = AudiobookChapterVO().apply {
                chapterTitle = item.title
                audiobookId = item.groupId
                chapterNo = item.memberId.toInt()
            }
            LocalAudiobookChapterVO(chapter).apply {
                useSample = !hasRight && chapter.isSample
            }
        }

        //로컬에서 resolve not enough
        if (chapters.size < pageSize) {
            val requestParam = mutableMapOf<String, String>()
            if (isAfter) {
                requestParam["after"] = memberId
            } else {
                requestParam["before"] = memberId
            }
            requestParam["inclusive"] = isInit.toString()
            requestParam["sortType"] = "ASC"
             requestParam["limit"] = loadSize.toString()

            // Position is the order the fetched range is anchored to. With order 5, a non-initial
            // after load gives 5, so new items start at 6. An initial after load gives 4, so the
            // inclusive result starts at 5. A non-initial before load gives 4, so items end at 4,
            // and an initial before load gives 5.
            val position = if (isAfter != isInit) order else order - 1
            val response = audioClipApi.getChapters(
                groupId, requestParam
            ).timeout(5000L, TimeUnit.MILLISECONDS).retry(RetryPredicate).blockingGet()

            // Runs before the emptiness check, so the end-of-list notice is sent even when no
            // chapters come back.
            response.cursors?.notifyEndOfList(isAfter, response.chapters?.firstOrNull()?.contentsId)
            val responseChapters = response.chapters?.apply {
                forEach {
                    it.audiobookTitle = response.audiobookTitle
                    it.imageUrl = response.imageUrl
                }
            }.orEmpty()

            if (responseChapters.isEmpty()) {
                return emptyList()
            }

            // With position 4 and three chapters, an after load gives 5, 6, 7 and a before load
            // gives 2, 3, 4. A single chapter gets the position itself, which the range would
            // yield too.
            val positions = when {
                isAfter -> {
                    (position+1..position+responseChapters.size).toList()
                }
                responseChapters.size == 1 -> {
                    listOf(position)
                }
                else -> {
                    (position-responseChapters.size+1..position).toList()
                }
            }

            // Fetched chapters are saved and replace the locally read ones for this page, since
            // chapters is reassigned below.
            chapterDao.savePlayListChapters(responseChapters, positions, PlayItemType.CHAPTER)

            chapters = responseChapters.map { apiVo ->
                LocalAudiobookChapterVO(apiVo).apply {
                    useSample = !hasRight && apiVo.isSample
                }
            }

            chapterCache.updateEpisodes(chapters, true)
        }

        // A null from updateChapterInfoList becomes an empty list, and null entries are dropped.
        val cachedChapters = chapterCache.findChaptersByProviders(chapters).orEmpty()
        val recChapters = chapterMapper.loadChapters(cachedChapters)
        return (chapterFilter.updateChapterInfoList(recChapters) ?: ArrayList()).filterNotNull()
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, LocalAudiobookChapterVO>) {
        Logger2.debug("after ${params.key}")

        // Snapshot play lists are delivered whole by loadInitial with null keys, so no further
        // pages are loaded here.
        if (PlayList.playType == PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT) {
            return
        }

        var moreChapters: List<LocalAudiobookChapterVO> = emptyList()
        try{
            moreChapters = loadChapters(params.key, params.requestedLoadSize, isInit = false, isAfter = true, hasRight = true)
        }catch (e: Exception) {
            onMoreLoadingError?.invoke()
        }

        //마지막 아이템의 순서를 다음 키로 사용
        val order = moreChapters.lastOrNull()?.let { chapterDao.getPlayItemByGroupMember(it.groupId, it.memberId)?.order }
        // A null key, from an empty list or a missing play item, tells the Paging library there is
        // nothing more after this page.
        callback.onResult(moreChapters, order)

        if (moreChapters.isNotEmpty()) {
            Tracker.track(PlaylistUpdatedEvent())
        }

        // Emitted after the callback, so observers see the count once the page is delivered.
        loadedCountSubject.onNext(moreChapters.size)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, LocalAudiobookChapterVO>) {
        Logger2.debug("before ${params.key}")

        if (PlayList.playType == PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT) {
            return
        }

        var moreChapters: List<LocalAudiobookChapterVO> = emptyList()
        try {
            moreChapters = loadChapters(
                params.key,
                params.requestedLoadSize,
                isInit = false,
                isAfter = false,
                hasRight = true
            )
        } catch (e: Exception) {
            onMoreLoadingError?.invoke()
        }

        //첫 아이템의 순서를 이전 키로 사용
        val order = moreChapters.firstOrNull()?.let { chapterDao.getPlayItemByGroupMember(it.groupId, it.memberId)?.order }
        // Same rule as in loadAfter: a null key stops paging backwards.
        callback.onResult(moreChapters, order)

        if (moreChapters.isNotEmpty()) {
            Tracker.track(PlaylistUpdatedEvent())
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, LocalAudiobookChapterVO>) {
        Logger2.debug("loadInitial : ${PlayList.playType}")

        // Reset before either branch, so it also happens for snapshot lists.
        PlayList.apply {
            setNextBlocked(false)
            setPlayTitle(null)
        }

        // Play right defaults to true when the audiobook lookup fails or yields null; without the
        // right, sample chapters are marked useSample.
        val hasRight = runCatching {
            AudiobookRepository.getAudioBook(audiobookId, false).blockingGet()
        }.getOrNull()?.hasPlayRight() ?: true

        if (PlayList.playType == PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT) {
            // A null snapshot becomes an empty page, and both keys are null, so neither direction
            // pages further.
            PlayList.chapterSnapshotList.blockingGet()?.apply {
                forEach {
                    it.useSample = !hasRight && it.chapterVO.isSample
                }
            }.let { callback.onResult(it ?: emptyList(), null, null) }
            return
        }

        var initialChapters: List<LocalAudiobookChapterVO> = emptyList()
        try {
            // chapterNo is matched as the member id string; if no play item matches, loading
            // starts from order 0.
            val item = chapterDao.getPlayItemByGroupMember(audiobookId, chapterNo.toString())
            // isInit is sent as inclusive on the network request and shifts the anchor position,
            // so the starting chapter itself is part of the page.
            initialChapters = loadChapters(item?.order ?: 0, params.requestedLoadSize, isInit = true, isAfter = true, hasRight = hasRight)
        }catch (e: Exception) {
            initialChapters = emptyList()
        }

        // When nothing loaded, the current chapter from audiobookChapterFlow becomes the only
        // item, if present, and the empty load is logged as fatal with the ids.
        if (initialChapters.isEmpty()){
            PlayList.apply {
                initialChapters = PlayList.audiobookChapterFlow.value?.let {
                    listOf(it)
                } ?: emptyList()
                val cpType = playContentType
                val item = initialChapters.firstOrNull()
                NeloLogger.logFatal(
                    "LoadInitialEmptyException",
                    "chapter $audiobookId $chapterNo $cpType ${item?.contentsId}"
                )
            }
        }

        // Keys are the play-list orders of the first and last items, looked up again through
        // chapterDao; failed lookups give null keys.
        val before = initialChapters.firstOrNull()?.let { chapterDao.getPlayItemByGroupMember(it.groupId, it.memberId)?.order }

        val after = initialChapters.lastOrNull()?.let { chapterDao.getPlayItemByGroupMember(it.groupId, it.memberId)?.order }

        callback.onResult(initialChapters, before, after)
    }

    /**
     * Called by retry with the failure count. It pauses 300 ms on the calling thread, then allows
     * another try while the count is below 3. Each request is thus attempted at most three times,
     * each bounded by the 5 second timeout.
     */
    private object RetryPredicate: (Int, Throwable) -> Boolean {
        override fun invoke(cnt: Int, e: Throwable): Boolean {
            Thread.sleep(300)
            return cnt < 3
        }
    }
}
