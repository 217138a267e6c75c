/*
 * Pages the logged-in user's CP channel list from the audio clip API as RxJava Singles, keeping
 * fetched channels and the server's total count in memory. Each call runs as a coroutine in this
 * scope on Dispatchers.Default and moves the network request to Dispatchers.IO. Fetched pages join
 * the cache only when they start where it ends, so pages should be requested in order. Changing
 * the sort clears the cache, and logged-out calls return an empty list or zero.
 */
package com.naver.naveraudio.login.cp

import app.login3.LoginManager2
import android.util.ArrayMap
import androidx.annotation.Keep
import com.naver.naveraudio.legacy.vo.ChannelVO
import io.reactivex.Single
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import playback.log.Logger2
import app.network.audioClipApi
import app.home.sort.SortOrder

class CpChannelDataSource(parent: Job?) : CoroutineScope {
    private val totalCount = AtomicInteger()
    private val lastSort = AtomicReference<Sort>()
    private val channels = CopyOnWriteArrayList<ChannelVO>()
    /**
     * Tied to the parent job, so cancelling the parent cancels in-flight requests, while the
     * supervisor keeps one failed child from cancelling the others.
     */
    private val scope: CompletableJob = SupervisorJob(parent)
    private val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler)
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + scope + exceptionHandler

    data class Sort(
        val categorySortType: SortOrder = SortOrder.BY_CHANNEL_UPDATE,
        val sortType: SortType = SortType.DESC,
    )

    @Keep
    enum class SortType {
        DESC,
        ASC
    }

    fun getChannels(offset: Int = 0, limit: Int = 10, sort: Sort = Sort()): Single<List<ChannelVO>> = rxSingle {
        // A different sort invalidates the cached pages.
        if (lastSort.getAndSet(sort) != sort) {
            channels.clear()
        }
        // Cache hit: with 20 cached and offset 10, limit 10, 20 >= 20, so items 10–19 are copied
        // out without a network call.
        if (channels.size >= offset + limit) {
            return@rxSingle channels.subList(offset, offset + limit).toList()
        }
        // A logged-out user or a null response yields an empty list and leaves totalCount
        // unchanged.
        val result = (if (LoginManager2.isLoggedIn()) {
            val params = ArrayMap<String, String>().apply {
                put("offset", offset.toString())
                put("limit", limit.toString())
                put("sortKey", sort.categorySortType.key)
                put("sortType", sort.sortType.name)
            }
            withContext(Dispatchers.IO) { audioClipApi.getCpChannels(params) }
        } else null) ?: return@rxSingle emptyList<ChannelVO>()
        totalCount.set(result.totalCount)

        // The lock makes the size check and the append one step, so a page is stored only where it
        // lines up. With 10 cached, offset 10 is appended, but offset 20 is only returned.
        synchronized(channels) {
            if (channels.size == offset) {
                result.channels?.let { channels.addAll(it) }
            }
        }

        result.channels ?: emptyList()
    }

    fun getTotalCount(): Single<Int> = rxSingle {
        // Zero counts as not loaded, so a true total of 0 triggers a new request on every call.
        if (totalCount.get() != 0) {
            return@rxSingle totalCount.get()
        }
        val sort = Sort()
        val result = (if (LoginManager2.isLoggedIn()) {
            val params = ArrayMap<String, String>().apply {
                put("offset", 0.toString())
                put("limit", 10.toString())
                put("sortKey", sort.categorySortType.key)
                put("sortType", sort.sortType.name)
            }
            withContext(Dispatchers.IO) { audioClipApi.getCpChannels(params) }
        } else null) ?: return@rxSingle 0

        val count = result.totalCount

        synchronized(channels) {
            // Seeds the cache with the first page only when it is empty. It also records the
            // default sort, so a later default-sort getChannels keeps that page.
            if (channels.isEmpty()) {
                result.channels?.let { channels.addAll(it) }
                lastSort.set(sort)
            }
        }
        totalCount.set(count)
        count
    }

    /**
     * Registered under the CoroutineExceptionHandler key and only logs exceptions that reach it.
     */
    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }
}
