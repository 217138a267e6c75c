/*
 * Fetches an audiobook from the network, holding the most recent result in memory for five seconds
 * and saving each successful fetch to a local DAO. When the fetch fails, it falls back to the DAO
 * copy if useLocal is true and otherwise completes empty. getAudiobook only forwards to
 * getAudioBook.
 */
package app.audiobook.repository

import android.text.format.DateUtils
import app.audiobook.db.AudiobookDao
import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.AudiobookVO
import io.reactivex.Maybe
import io.reactivex.Single
import playback.log.Logger2
import rx.scheduler.MainThreadScheduler

object AudiobookRepository {
    /**
     * Single-entry memory cache. It is written together with cachedAt in doOnSuccess and only ever
     * holds the last fetched audiobook.
     */
    private var cachedAudiobook: AudiobookVO? = null
    private var cachedAt: Long = 0L

    val cache = AudiobookDao()
    private val api = getAudioClipApi()

    /** The repository itself, for callers that reach it as a singleton's instance. */
    val instance: AudiobookRepository
        get() = this

    fun getAudiobook(audiobookId: String, useLocal: Boolean = true): Maybe<AudiobookVO> =
        getAudioBook(audiobookId, useLocal)

    fun getAudioBook(
        audiobookId: String,
        useLocal: Boolean = true
    ): Maybe<AudiobookVO> {
        Logger2.log("getAudioBook()")
        // the last fetched audiobook is reused for five seconds
        val cached = cachedAudiobook
        // Example: a fetch that finished at t=1000 ms is reused for a call at t=5999, but at
        // t=6000 the difference is 5000, which is not below 5000, so the network is used. A
        // different id inside the window also goes to the network.
        if(cached != null && (System.currentTimeMillis() - cachedAt) < DateUtils.SECOND_IN_MILLIS * 5)
        {
            if(cached.audiobookId == audiobookId)
            {
                Logger2.log("cache hit")
                return Maybe.just(cached)
            }
        }

        // Only exceptions thrown while the chain is being assembled reach the catch; failures
        // during subscription are handled by onErrorResumeNext.
        try {
            return api.getAudiobook(audiobookId)
                .subscribeOn(MainThreadScheduler.io())
                .doOnSuccess {
                    cachedAudiobook = it
                    cachedAt = System.currentTimeMillis()
                    cache.saveAudiobook(it)
                }
                .toMaybe()
                .onErrorResumeNext { _: Throwable ->
                    val local = if(useLocal) cache.getAudiobook(audiobookId)
                    else null

                    // An empty Maybe means neither the network nor the allowed local copy produced
                    // an audiobook.
                    if(local != null)
                        Maybe.just(local)
                    else
                        Maybe.empty<AudiobookVO>()
                }
        }
        catch(e: Exception)
        {
            return Maybe.empty<AudiobookVO>()
        }
    }
}
