/*
 * Fetches the live configuration once from the API, caches it and hands it to every caller of
 * getConfig, suspending callers until it is present. When the object is first used, it fetches
 * right away if the network is connected; otherwise it registers NetworkChangeListener with
 * Tracker. An exception or unsuccessful response re-registers the listener, so the next network
 * change that is not NONE retries. A successful fetch unregisters the listener, stores the config
 * and completes all waiting deferreds. Fetches run on Dispatchers.Default, and an AtomicBoolean
 * lets only one run at a time.
 */
package app.live2

import app.event.NetworkChangeEvent
import app.network.NetworkMonitor
import app.network.audioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.NetworkState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import live.LiveConfig
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object LiveConfigProvider : CoroutineScope {

    /**
     * Job & Exception handling
     */
    private val scope = SupervisorJob()
    /**
     * Logs any exception that escapes a coroutine launched here, including the one rethrown after
     * a failed API call.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(exception)
        }
    }
    /**
     * The SupervisorJob keeps one failed fetch from cancelling the scope, so later retries can
     * still launch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + scope + exceptionHandler

    /**
     * LiveConfig cache & operations
     */
    private val cachedConfig = AtomicReference<LiveConfig>()
    /**
     * Set while a fetch runs, so overlapping network events do not start a second request.
     */
    private val initInProgress = AtomicBoolean(false)
    /**
     * Deferreds from getConfig calls that arrived before the config was cached.
     */
    private val pendingCallbacks = CopyOnWriteArraySet<CompletableDeferred<LiveConfig>>()
    private val networkListener = NetworkChangeListener()

    init {
        // This runs on first access of the object, which is what triggers the first fetch.
        if (NetworkMonitor.INSTANCE.isConnected) initConfig() else Tracker.enqueue(networkListener)
    }

    private fun initConfig() = launch {
        // Only the caller that flips false to true proceeds; every concurrent caller logs a
        // warning and returns.
        if (initInProgress.compareAndSet(false, true).not()) {
            Logger2.warn("initConfig() is already in progress.")
            return@launch
        }

        val response = try {
            audioClipApi.getLiveConfig()
        } catch (e: Exception) {
            // A failed call also retries on the next network change.
            Tracker.enqueue(networkListener)
            initInProgress.set(false)
            // The flag is reset before rethrowing, so a later network event can retry; the
            // rethrown exception reaches exceptionHandler.
            throw e
        }
        val config = response.body()

        if (response.isSuccessful && config != null) {
            Logger2.debug(config.toString())

            Tracker.dequeue(networkListener)
            cachedConfig.set(config)
            // Iterating a CopyOnWriteArraySet walks a snapshot, so removing entries inside the
            // loop does not disturb it.
            for (item in pendingCallbacks) {
                pendingCallbacks.remove(item)
                item.complete(config)
            }
        } else {
            Tracker.enqueue(networkListener)
            Logger2.warn("code: ${response.code()}, msg: ${response.message()}")
        }

        initInProgress.set(false)
    }

    suspend fun getConfig(): LiveConfig {
        val deferred = CompletableDeferred<LiveConfig>()
        // The deferred is registered before the cache is read: if a fetch finishes in between,
        // either its loop or the cache check completes it, and a second complete is ignored.
        pendingCallbacks.add(deferred)
        cachedConfig.get()?.let {
            pendingCallbacks.remove(deferred)
            deferred.complete(it)
        }

        return deferred.await()
    }

    class NetworkChangeListener : EventListener {

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // A loss of network does not retry; any other state starts a fetch, or only logs a
            // warning if one is already running.
            if (event.state == NetworkState.NONE) return
            initConfig()
        }
    }
}
