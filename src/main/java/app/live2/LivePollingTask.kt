/*
 * Shares one polling loop per live number: TaskMap keeps a single task for each liveNo and counts
 * its users, so the timer starts on the first obtain and stops when the count returns to zero.
 * Each tick fetches the live stat, and fetches the full content only when the stat's modified
 * timestamp has moved past the last one seen. Changed values go into two subjects that replay the
 * latest value to new subscribers. Start and release run on the main thread through a handler,
 * while ticks run on the io scheduler.
 */
package app.live2

import android.os.Handler
import android.os.Looper
import app.monitor.NeloLogger
import app.network.audioClipApi
import com.naver.naveraudio.data.model.live.LiveStatus
import playback.log.Logger2
import io.reactivex.Observable
import live.LiveContent
import live.LiveStat
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LivePollingTask(
    val config: Config
) {
    /**
     * expiredTimeMillis defaults to half the period, so with delayMillis 10000 a tick that comes
     * less than 5000 ms after the last update is skipped.
     */
    data class Config(
        val liveNo: Int,
        val delayMillis: Int,
        val initialDelayMillis: Int = delayMillis,
        val expiredTimeMillis: Int = delayMillis / 2
    )

    private val contentSubject: BehaviorSubject<LiveContent> = BehaviorSubject.create()

    private val statSubject: BehaviorSubject<LiveStat> = BehaviorSubject.create()

    val contentObservable: Observable<LiveContent>
        get() = contentSubject

    val statObservable: Observable<LiveStat>
        get() = statSubject

    private val refCount = AtomicInteger()
    private var disposable: Disposable? = null
    private var lastUpdateMillis: Long = 0L
    /**
     * Starts at -1, so the first stat with a timestamp of zero or more triggers a content fetch.
     */
    private var lastModifiedTimestamp = -1L

    /**
     * Drops one reference and disposes the timer only when the count reaches zero; at a count of
     * zero it returns false without changing anything, so extra releases cannot push the count
     * below zero.
     */
    private fun release(): Boolean {
        if (refCount.get() > 0) {
            val refCount = this.refCount.decrementAndGet()
            Logger2.tag(LOG_TAG).log("$this refCount[$refCount]")
            if (refCount == 0) {
                Logger2.tag(LOG_TAG).log("release : ${contentSubject.value} refCount[$refCount]")
                disposable?.dispose()
                disposable = null
                return true
            }
        }
        return false
    }

    private fun start() {
        // Counts every caller, even when the timer already runs, so each obtain needs a matching
        // release.
        val refCount = this.refCount.incrementAndGet()

        if (disposable != null && disposable?.isDisposed == false) {
            Logger2.tag(LOG_TAG).log("already start : $this refCount[$refCount]")
            return
        }

        Logger2.tag(LOG_TAG).log("start : $this refCount[$refCount]")
        // Fires at once and then every delayMillis; observeOn moves tick, with its blocking
        // network calls, onto io threads.
        disposable = Observable.interval(
            0L,
            config.delayMillis.toLong(),
            TimeUnit.MILLISECONDS
        )
            .observeOn(Schedulers.io())
            .subscribe(::tick) {
                Logger2.tag(LOG_TAG).e(it)
            }
    }

    private fun publish(responseCode: Int, liveStat: LiveStat?, liveContent: LiveContent?) {
        var lookupContent = liveContent

        liveStat?.let {
            // Skips the default instance and values equal to the current one, so subscribers see
            // only changes.
            if (it != LiveStat.default && it != statSubject.value) {
                Logger2.tag(LOG_TAG).i("emit liveStat : $it")
                statSubject.onNext(it)
            }
        }

        // A 404 with no body becomes a content object with status NOT_FOUND, so subscribers still
        // get a status.
        if (liveContent == null && responseCode == 404) {
            lookupContent = LiveContent().apply {
                status = LiveStatus.NOT_FOUND
            }
        }

        lookupContent?.let {
            if (it != LiveContent.default && it != contentSubject.value) {
                Logger2.tag(LOG_TAG).i("emit liveContent : $it")
                contentSubject.onNext(it)
            }
        }
    }

    private fun tick(interval: Long) {
        var code = 0
        var liveStat: LiveStat? = null
        var liveContent: LiveContent? = null

        when {
            config.liveNo == -1 -> {
                Logger2.tag(LOG_TAG).i("LiveNo is not initialized. $this")
                return
            }
            System.currentTimeMillis() - lastUpdateMillis < config.expiredTimeMillis -> {
                Logger2.tag(LOG_TAG).i("It has not expired yet.")
                return
            }
            else -> run {
                var liveModifiedTimestamp: Long
                try {
                    val stat = audioClipApi.getLiveStat(config.liveNo).blockingGet()
                    liveStat = stat.body()
                    code = stat.code()
                    if (!stat.isSuccessful || liveStat == null) {
                        Logger2.tag(LOG_TAG).i("code: ${stat.code()}, message: ${stat.message()}")
                        // return@run leaves only the run block, so lastUpdateMillis is still
                        // stamped and publish still receives the failing code and the stat.
                        return@run
                    }

                    // An unchanged timestamp skips the content request, and publish then sees only
                    // the stat.
                    if (liveStat.liveModifiedTimestamp <= lastModifiedTimestamp) {
                        return@run
                    }

                    val content =
                        audioClipApi.getLiveContent(config.liveNo).blockingGet()
                    liveContent = content.body()
                    liveModifiedTimestamp = liveContent?.modifyTime?.let {
                        if (liveStat!!.liveModifiedTimestamp != it) {
                            NeloLogger.logFatal(
                                "LIVE_TIMESTAMP_MISMATCH",
                                "liveNo: ${liveStat!!.liveNo}, liveModifiedTimestamp: ${liveStat!!.liveModifiedTimestamp}, modifyTimestamp: $it"
                            )
                        }
                        // Keeping the smaller timestamp means that when content lags the stat
                        // (stat 2000, content 1500), 1500 is stored and the next tick fetches
                        // content again.
                        Math.min(liveStat!!.liveModifiedTimestamp, it)
                    } ?: liveStat!!.liveModifiedTimestamp
                } catch (e: Exception) {
                    Logger2.tag(LOG_TAG).d("error: ${e.message}")
                    // On any exception the stat is cleared and lastModifiedTimestamp keeps its old
                    // value, so the next expired tick retries.
                    liveStat = null
                    return@run
                }
                lastModifiedTimestamp = liveModifiedTimestamp
            }
        }
        lastUpdateMillis = System.currentTimeMillis()
        publish(code, liveStat, liveContent)
    }

    object TaskMap : ConcurrentHashMap<Int, LivePollingTask>() {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun obtain(config: Config): LivePollingTask {
            // Reuses the task already mapped to this liveNo, so a different config for the same
            // number is ignored.
            val task = get(config.liveNo) ?: LivePollingTask(config).also {
                put(config.liveNo, it)
            }
            mainHandler.post {
                task.start()
            }
            return task
        }

        fun release(task: LivePollingTask) {
            mainHandler.post {
                task.release()
            }
        }
    }

    companion object {
        private const val LOG_TAG = "LivePollingTask"
    }
}
