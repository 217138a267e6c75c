/*
 * Pages audiobook chapters from the remote API for the Paging library, adding stored play records
 * and local download states to each page before it is delivered. Both loadInitial and loadRange go
 * through fetchChapters, which maps the response to chapter objects, starts the play-record lookup
 * on the IO dispatcher, loads download states concurrently, then posts progress values into each
 * chapter's LiveData. The nested factory builds a new source whenever the Paging library asks for
 * one and posts it to a LiveData.
 */
package audiobook.chapter

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.analytics.TrackingIds
import app.audiobook.db.AudiobookChapterDao
import app.download3.DownloadState
import app.network.getAudioClipApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import playhistory.PlayRecordManagerProvider

class ChapterDataSource(
    private val audiobookId: String,
    private val isDownloadable: Boolean,
    private val scope: CoroutineScope,
    private val isFree: Boolean,
    private val hasOwnPermission: Boolean
) : PositionalDataSource<AudiobookEndChapter>() {

    private suspend fun fetchChapters(offset: Int, limit: Int): List<AudiobookEndChapter> {
        val apiParams = mapOf("offset" to "$offset", "limit" to "$limit")
        val response = getAudioClipApi().getChapters(audiobookId = audiobookId, params = apiParams).await()
        // A null chapter list yields an empty page; the response's image URL and title are copied
        // onto every chapter.
        val newChapters = (response.chapters ?: emptyList()).map {
            AudiobookEndChapter.factory.create(it, isDownloadable, response.imageUrl, response.audiobookTitle, isFree, hasOwnPermission)
        }
        // Play records are fetched in parallel with the local download states
        val records = scope.async(Dispatchers.IO) {
            PlayRecordManagerProvider.create().loadChapterBulk(
                newChapters.map { TrackingIds.buildAudiobookChapterId(it.audiobookId, it.chapterNo) }
            )
        }
        loadDownloadStateFromRealm(newChapters)
        // Awaiting only after the download states lets both lookups overlap; records are matched
        // to chapters by index, so chapters past the end of a shorter record list are left
        // untouched.
        val playRecords = records.await()
        for ((i, chapter) in newChapters.withIndex()) {
            playRecords.getOrNull(i)?.let { record ->
                chapter.durationLiveData.postValue(record.timestamp)
                // A zero position posts 0 only when the timestamp is nonzero, so a record with
                // both zero posts no position at all.
                if (record.playPositionMillisec == 0L) {
                    if (record.timestamp != 0L) {
                        chapter.positionLiveData.postValue(0L)
                    }
                } else {
                    chapter.positionLiveData.postValue(record.playPositionMillisec)
                }
                // A null checked value counts as not false here, so playing is true only for a
                // chapter explicitly unchecked, with a zero timestamp and not locked.
                chapter.playingLiveData.postValue(
                    (false == chapter.checkedLiveData.value && 0L == record.timestamp && !chapter.isLocked)
                )
            }
        }
        return newChapters
    }

    private suspend fun loadDownloadStateFromRealm(newChapters: List<AudiobookEndChapter>) {
        val dao = AudiobookChapterDao()
        newChapters.map {
            // One IO job per chapter; awaiting every job means this returns only once each
            // download state is posted, with NONE when no stored chapter is found.
            scope.async(Dispatchers.IO) {
                it.downloadStateLiveData.postValue(dao.getChapter(audiobookId, it.chapterNo)?.downloadState ?: DownloadState.NONE)
            }
        }.forEach {
            it.await()
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<AudiobookEndChapter>) {
        scope.launch(Dispatchers.Main) {
            val newChapters = fetchChapters(params.requestedStartPosition, params.requestedLoadSize)
            // The requested start is reported as the page position, so the loaded items are placed
            // at that offset.
            callback.onResult(newChapters, params.requestedStartPosition)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<AudiobookEndChapter>) {
        // Loads synchronously; any failure yields an empty page
        runBlocking {
            runCatching {
                fetchChapters(params.startPosition, params.loadSize)
            }.getOrDefault(emptyList())
        }.run {
            callback.onResult(this)
        }
    }

    class ChapterDataSourceFactory(
        private val audiobookId: String,
        private val isDownloadable: Boolean,
        private val scope: CoroutineScope,
        private val isFree: Boolean,
        private val hasOwnPermission: Boolean
    ) : DataSource.Factory<Int, AudiobookEndChapter>() {
        private val sourceLiveData = MutableLiveData<ChapterDataSource>()
        override fun create(): DataSource<Int, AudiobookEndChapter> {
            // Every call gives a fresh source built from the same constructor arguments.
            return ChapterDataSource(audiobookId, isDownloadable, scope, isFree, hasOwnPermission).apply {
                sourceLiveData.postValue(this)
            }
        }
    }
}
