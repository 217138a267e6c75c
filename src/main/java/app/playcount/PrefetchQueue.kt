package app.playcount

import app.network.audioClipApi
import com.naver.naveraudio.network.api.response.PlaybackCountResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

/**
 * Play counts of audio, fetched from the server and kept in PlayCountTracker's cache, where a count
 * goes stale after 90 seconds (PlayCountInfo.ExpiryChecker).
 */
class PrefetchQueue() {

    /**
     * The caller's disposable bag; the requests made here end by themselves, so it is not used.
     */
    constructor(@Suppress("UNUSED_PARAMETER") disposables: Any?) : this()

    private val cache get() = PlayCountTracker.INSTANCE.cache

    fun findPlayCount(audioId: String?): PlayCountInfo? = audioId?.let { cache.get(it) }

    fun getPlayCount(audioId: String?): PlayCountInfo? = findPlayCount(audioId)

    /**
     * Caches the counts of a play-count answer.
     */
    fun updatePlayCounts(response: PlaybackCountResponse) {
        response.audioIds?.forEach { vo ->
            vo.audioId?.let { cache.put(it, PlayCountInfo(vo.playCount)) }
        }
    }

    private fun isFresh(audioId: String): Boolean =
        cache.get(audioId)?.let { !PlayCountInfo.ExpiryChecker.isExpired(it) } ?: false

    /**
     * Asks the server for the counts of the ids that have no fresh count, and caches them.
     */
    private fun request(audioIds: List<String>): Single<Unit> {
        val missing = audioIds.filter { it.isNotEmpty() && !isFresh(it) }.distinct()
        if (missing.isEmpty()) return Single.just(Unit)
        return audioClipApi.getPlaybackCount(mapOf("audioIds" to missing.joinToString(",")))
            .map { updatePlayCounts(it) }
    }

    /**
     * The counts of the audio ids, in their order; 0 for an id the server does not know. A failed
     * request throws.
     */
    suspend fun loadPlayCounts(audioIds: List<String>): List<Long> {
        request(audioIds).await()
        return audioIds.map { cache.get(it)?.count ?: 0L }
    }

    suspend fun fetchPlayCounts(audioIds: List<String>): List<Long> = loadPlayCounts(audioIds)

    suspend fun load(audioIds: List<String>): List<Long> = loadPlayCounts(audioIds)

    /**
     * Hands the audio's count to the callback on the main thread; nothing is handed on a failure.
     */
    fun fetch(audioId: String, callback: (Long) -> Unit) {
        request(listOf(audioId))
            .map { cache.get(audioId)?.count ?: 0L }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { })
    }

    fun load(audioId: String, callback: (Long) -> Unit) = fetch(audioId, callback)

    /**
     * The audio's count as a notifier: the cached count at once, then the server's.
     */
    fun forAudioId(audioId: String?): ValueNotifier {
        val notifier = ValueNotifier(findPlayCount(audioId)?.count ?: 0L)
        if (!audioId.isNullOrEmpty()) {
            fetch(audioId) { count ->
                notifier.setValue(count)
                notifier.notifyListener()
            }
        }
        return notifier
    }

    fun forKey(audioId: String?): ValueNotifier = forAudioId(audioId)

    fun load(audioId: String?): ValueNotifier = forAudioId(audioId)

    /**
     * Loads the counts of all the ids; the callback is paused when they came, resumed when the
     * request failed.
     */
    fun loadAll(audioIds: List<String>, callback: app.cache.ViewCallback) {
        request(audioIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.pause() }, { callback.resume() })
    }

    /**
     * A source starts loading: it is about to be played and counted, so its cached count is
     * dropped and the next lookup asks the server again.
     */
    fun onLoadingSource(audioId: String?) {
        audioId?.let { cache.remove(it) }
    }
}
