/*
 * Keeps like state (a liked flag and a count) for episodes and audiobooks in step between a shared
 * in-memory cache, held by ContentsLookup.INSTANCE, and the like API. Setters answer at once from
 * the cache with an optimistic LikeObservable. They then fetch a reaction token, post or delete
 * the like, write the server's answer back into the cache, and publish that answer only if it
 * differs. Readers return cached state when there is one; otherwise they fetch, cache and publish
 * the result, or hand it back as a Single or through a callback. Network work is subscribed on the
 * io scheduler and results are delivered on the main scheduler, and subscriptions are added to the
 * optional CompositeDisposable when one is given.
 */
package like

import android.annotation.SuppressLint
import audiobook.event.LikeAudioBookEvent
import app.cache.LruMemoryCache
import app.cache.ViewCallback
import app.event3.LikeClipEvent
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.body.LikeReaction
import com.naver.naveraudio.network.api.params.LikeEpisodeParam
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.LikeInfoCollectionResponse
import com.naver.naveraudio.network.api.response.LikeInfoResponse
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import data.model.EpisodeKey
import app.ext.cacheLikeInfo
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import playback.log.Logger2 as Logger
import app.network.ApiDisposableObserver
import app.network.naverLikeApi
import io.reactivex.disposables.CompositeDisposable
import rx.scheduler.MainThreadScheduler
import app.tracking.Tracker
import java.util.concurrent.TimeUnit

/**
 * When disposable is null, the subscriptions made here are tracked nowhere and run until they
 * finish. loadBulk never adds its subscription, even when a disposable is given.
 */
class LikeManager(private val disposable: CompositeDisposable? = null) {

    /**
     * Wraps an already comma-joined key list: "CH_1_EP_2,CH_3_EP_4" becomes
     * "audioclip[CH_1_EP_2,CH_3_EP_4]", which loadBulkLikeCount sends as the q parameter.
     */
    private fun audioclipKey(keysString: String): String {
        return "audioclip[${keysString}]"
    }

    // CH_0000_EP_1053 형식으로 키 값 생성
    private fun episodeKey(channelNo: Int, episodeNo: Int): String {
        return "CH_${channelNo}_EP_$episodeNo"
    }

    /**
     * Error path for getCachedLikeInfo, its only caller. It logs the failure and caches a
     * not-liked, zero-count state under the key, so later calls for that key get this cached value
     * and do not go back to the network.
     */
    private fun cacheLikeErrorFallback(
            cache: LruMemoryCache<String, LikeState>,
            key: String,
            e: Throwable,
    ): LikeState {
        Logger.error(e)

        val like = LikeState()
        like.isLike = false
        like.count = 0
        cache.put(key, like)
        return like
    }

    /**
     * Returns at once. If the cache already holds the requested state, result is filled from it
     * and no request is made. Otherwise the network chain runs and result is updated later on the
     * main thread.
     */
    fun setEpisodeLike(token: EpisodeKey, isLike: Boolean): LikeObservable {
        val cache = ContentsLookup.INSTANCE.cache

        val cachedLike = cache.get(token.key)
        val result = LikeObservable()

        var count = 0
        // On a cache miss, count stays 0 and result is not notified until the server answers.
        if (cachedLike != null) {
            count = cachedLike.count
            if (cachedLike.isLike == isLike) {
                result.isLike = cachedLike.isLike
                result.likeCount = cachedLike.count
                return result
            } else {
                // Optimistic update: with a cached count of 10 and isLike true, observers see 11
                // and liked before the request finishes.
                result.likeCount = if (isLike) (count + 1) else (count - 1)
                result.isLike = isLike
                result.notifyObservers()
            }
        }

        // The info call supplies the guest token and timestamp that the reaction needs, so the
        // post or delete can only be made after it, hence flatMap. A missing timestamp becomes 0.
        val disposable = naverLikeApi
                .getLikeEpisodeInfo(token.channelNo, token.episodeNo)
                .flatMap {
                    val reaction = LikeReaction
                            .Builder(it.guestToken, it.timestamp ?: 0L)
                            .setCategoryId("episode")
                            .build()

                    if (isLike) {
                        naverLikeApi.postLikeEpisode(
                                token.channelNo,
                                token.episodeNo,
                                reaction)
                    } else {
                        naverLikeApi.deleteLikeEpisode(
                                token.channelNo,
                                token.episodeNo,
                                reaction)
                    }
                }
                .map {
                    // These shadow the isLike parameter with the server's answer. The cache is
                    // written on the io thread before the answer is delivered to the main thread.
                    val isLike = it.parseLike()
                    val likeCount = it.parseLikeCount()

                    ContentsLookup.INSTANCE.cache.put(
                            token.key,
                            LikeState(isLike, likeCount)
                    )

                    return@map Pair(isLike, likeCount)
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribe(
                        { pair ->
                            val (isLike, likeCount) = pair
                            // Notifies only when the server disagrees with the optimistic value.
                            // For example, cached 10 becomes optimistic 11, and a server answer of
                            // (true, 11) means observers are told once, not twice.
                            if (result.isLike != isLike || result.likeCount != likeCount) {
                                result.isLike = isLike
                                result.likeCount = likeCount
                                result.notifyObservers()
                            }

                            Tracker.track(
                                    LikeClipEvent(
                                            token.channelNo,
                                            token.episodeNo,
                                            isLike,
                                            likeCount)
                            )
                        },
                        { throwable ->
                            val error = ApiErrorUtils.handleError(throwable).toStatusCode()

                            when (error) {
                                // Inside this handler, isLike is the requested value again, not
                                // the server's. A conflict writes the requested flag and the
                                // starting count moved by one into the cache. result keeps its
                                // optimistic value and gets no new notification.
                                HttpCode.Status.CONFLICT -> {
                                    ContentsLookup.INSTANCE.cache.put(token.key, LikeState(isLike, count + if (isLike) 1 else -1))
                                }
                                else -> {
                                    // Any other error rolls result back to the starting count and
                                    // the opposite of the request, for example back to 10 and not
                                    // liked. The cache is not touched.
                                    result.likeCount = count
                                    result.isLike = !isLike
                                    result.notifyObservers()
                                }
                            }
                        }
                )

        this.disposable?.add(disposable)
        return result
    }

    /**
     * Same flow as setEpisodeLike, but keyed by the raw audiobookId in the shared cache. It uses
     * the audiobook like endpoints, category "audiobook" and the audiobook tracking event.
     */
    fun setAudiobookLike(audiobookId: String, isLike: Boolean): LikeObservable {
        val cache = ContentsLookup.INSTANCE.cache

        val cachedLike = cache.get(audiobookId)
        val result = LikeObservable()

        var count = 0
        if (cachedLike != null) {
            count = cachedLike.count
            if (cachedLike.isLike == isLike) {
                result.isLike = cachedLike.isLike
                result.likeCount = cachedLike.count
                return result
            } else {
                result.likeCount = if (isLike) (count + 1) else (count - 1)
                result.isLike = isLike
                result.notifyObservers()
            }
        }

        val disposable = naverLikeApi
                .getLikeInfo(audiobookId)
                .flatMap {
                    val reaction = LikeReaction
                            .Builder(it.guestToken, it.timestamp ?: 0L)
                            .setCategoryId("audiobook")
                            .build()

                    if (isLike) {
                        naverLikeApi.postLike(audiobookId, reaction)
                    } else {
                        naverLikeApi.deleteLike(audiobookId, reaction)
                    }
                }
                .map {
                    val isLike = it.parseLike()
                    val likeCount = it.parseLikeCount()

                    ContentsLookup.INSTANCE.cache.put(
                            audiobookId,
                            LikeState(isLike, likeCount)
                    )

                    return@map Pair(isLike, likeCount)
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribe(
                        { pair ->
                            val (isLike, likeCount) = pair
                            if (result.isLike != isLike || result.likeCount != likeCount) {
                                result.isLike = isLike
                                result.likeCount = likeCount
                                result.notifyObservers()
                            }

                            Tracker.track(LikeAudioBookEvent(audiobookId, isLike, likeCount))
                        },
                        { throwable ->
                            val error = ApiErrorUtils.handleError(throwable).toStatusCode()

                            when (error) {
                                // Same conflict and rollback rules as the episode version. On a
                                // cache miss, the rollback reports a count of 0.
                                HttpCode.Status.CONFLICT -> {
                                    ContentsLookup.INSTANCE.cache.put(audiobookId, LikeState(isLike, count + if (isLike) 1 else -1))
                                }
                                else -> {
                                    result.likeCount = count
                                    result.isLike = !isLike
                                    result.notifyObservers()
                                }
                            }
                        }
                )

        this.disposable?.add(disposable)
        return result
    }

    /**
     * Looks up the episode by token.key, the same key setEpisodeLike writes under, so both share
     * cache entries.
     */
    fun getEpisodeLike(token: EpisodeKey): LikeObservable {
        return getLike(token.key)
    }

    /**
     * A cache hit returns a filled observable and makes no request. A miss returns an empty one
     * that is filled and notified later on the main thread.
     */
    fun getLike(contentId: String): LikeObservable {
        val cache = ContentsLookup.INSTANCE.cache

        val cachedLike = cache.get(contentId)
        if (cachedLike != null) {
            return LikeObservable(cachedLike.isLike, cachedLike.count)
        } else {
            val res = LikeObservable()
            val disposable = naverLikeApi.getLikeInfo(contentId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(MainThreadScheduler.mainScheduler)
                    .subscribe(
                            { collection ->
                                val like = LikeState()
                                val isLike = collection.parseLike()
                                val count = collection.parseLikeCount()
                                like.isLike = isLike
                                like.count = count
                                res.isLike = isLike
                                res.likeCount = count
                                // The cache is written before observers are notified, so a getLike
                                // call made from an observer already hits the cache.
                                cache.put(contentId, like)
                                res.notifyObservers()
                            },
                            {
                                // On failure, observers see not liked and 0, but nothing is
                                // cached, so the next call for this id tries the network again.
                                Logger.error(it)

                                val like = LikeState()
                                like.isLike = false
                                like.count = 0
                                res.isLike = false
                                res.likeCount = 0
                                res.notifyObservers()
                            }
                    )

            this.disposable?.add(disposable)
            return res
        }
    }

    /**
     * onResponse can run twice: first at once from the cache when there is an entry, then again
     * with the network answer. The request is made even on a cache hit.
     */
    fun fetchLike(contentId: String, onResponse: (Pair<Boolean, Long>) -> Unit) {
        val cache = ContentsLookup.INSTANCE.cache
        val cachedLike = cache.get(contentId)
        if (cachedLike != null) {
            onResponse(Pair(cachedLike.isLike, cachedLike.count.toLong()))
        }
        val disposable = naverLikeApi.getLikeInfo(contentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribe(
                        { collection ->
                            val like = LikeState()
                            val isLike = collection.parseLike()
                            val count = collection.parseLikeCount()
                            like.isLike = isLike
                            like.count = count
                            // Here the callback runs before the cache write, unlike in getLike.
                            onResponse(Pair(like.isLike, like.count.toLong()))
                            cache.put(contentId, like)
                        },
                        {
                            // Unlike getLike, the failure is cached as not liked with a count of
                            // 0, so getLike or getCachedLikeInfo will return that state until it
                            // is overwritten. onResponse gets (false, 0).
                            Logger.error(it)

                            val like = LikeState()
                            like.isLike = false
                            like.count = 0
                            cache.put(contentId, like)
                            onResponse(Pair(false, 0))
                        }
                )

        this.disposable?.add(disposable)
    }

    // 일괄 반환이 필요한 채널 리스트에서 좋아요 정보를 초기화하기 위해 좋아요 정보를 요청하는 메소드
    @SuppressLint("CheckResult")
    fun loadBulk(likeEpisodeTokens: List<EpisodeKey>, callback: ViewCallback? = null) {
        // The q parameter carries all tokens in one request, built by
        // LikeEpisodeParam.buildParams.
        val query =
                LikeEpisodeParam().apply {
                    put("q", LikeEpisodeParam.buildParams(likeEpisodeTokens))
                }

        // The subscription is not added to disposable, so it cannot be cancelled from here. If no
        // answer comes within 30 seconds, the timeout ends the stream on the main scheduler and
        // the timeout error reaches the subscriber.
        naverLikeApi.getLikeEpisodeInfoCollection(query)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .timeout(30000, TimeUnit.MILLISECONDS, MainThreadScheduler.mainScheduler)
                .subscribeWith(LikeEpisodeBulkSubscriber(callback))
    }

    /**
     * Coroutine version of the bulk lookup that never reads or writes the cache. For example, keys
     * (1,2) and (3,4) become q = "audioclip[CH_1_EP_2,CH_3_EP_4]".
     */
    suspend fun loadBulkLikeCount(ids: List<EpisodeKey>): List<LikeInfoResponse> {
        // The guard is needed because reduce throws on an empty list.
        if (ids.isEmpty()) return emptyList()

        val map = ids.map { episodeKey(it.channelNo, it.episodeNo) }
        val keyStr = map.reduce { acc, s -> "$acc,$s" }
        val query = mapOf("q" to audioclipKey(keyStr))

        // A failed request yields an empty list instead of an exception, as does a null result
        // from getOrNull.
        return kotlin.runCatching {
            naverLikeApi.getLikeEpisodeInfoCollection(query).await().contents
        }.getOrNull() ?: emptyList()
    }

    /**
     * Bulk result handler. A non-null collection is written into the like cache through
     * cacheLikeInfo before callback.pause() is called, and a null collection does nothing.
     * Failures call callback.resume().
     */
    private class LikeEpisodeBulkSubscriber(private val callback: ViewCallback?) :
            ApiDisposableObserver<LikeInfoCollectionResponse>() {
        override fun onResponse(collection: LikeInfoCollectionResponse?) {
            if (collection != null) {
                collection.cacheLikeInfo()
                callback?.pause()
            }
        }

        override fun onFailure(error: ApiError) {
            callback?.resume()
        }
    }

    /**
     * A hit wraps the cached state in a Single. A miss is cold: nothing is requested until the
     * caller subscribes, and no schedulers are set here, so the caller chooses the threads.
     */
    fun getCachedLikeInfo(contentId: String): Single<LikeState> {
        val cache = ContentsLookup.INSTANCE.cache

        val cachedLikeInfo = cache.get(contentId)
        return if (cachedLikeInfo != null) {
            Single.just(cachedLikeInfo)
        } else {
            naverLikeApi.getLikeInfo(contentId)
                    .flatMap {
                        val like = LikeState()
                        val isLike = it.parseLike()
                        val count = it.parseLikeCount()
                        like.isLike = isLike
                        like.count = count
                        cache.put(contentId, like)
                        Single.just(like)
                    }
                    .onErrorReturn { cacheLikeErrorFallback(cache, contentId, it) }
        }
    }
}
