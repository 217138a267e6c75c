/*
 * Tracks whether the account auth call succeeded and exposes the result as a Boolean stream. logIn
 * runs the call in a global coroutine. On failure it sets reconnectPending, and the network
 * listener registered in init retries while that flag is set. Both paths emit only when the result
 * differs from the current value. logOut always emits false and cancels any pending retry.
 */
package cp.login

import app.event.NetworkChangeEvent
import playback.log.Logger2
import app.network.getAudioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.NetworkState
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.subjects.BehaviorSubject

object CpManager {

    private val exceptionHandler = CoroutineExceptionHandler { _, exception -> Logger2.logException(exception) }

    /**
     * A BehaviorSubject gives each new subscriber the latest state. Its value is null until the
     * first emission, so the first auth result is always emitted.
     */
    internal val loginStateSubject = BehaviorSubject.create<Boolean>()

    internal val reconnectPending = AtomicBoolean()

    private val networkStateObserver = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // A NONE event returns without touching the flag, so a pending retry waits for a
            // later, connected state.
            if (event.state == NetworkState.NONE) {
                return
            }

            // if the login authentication did not succeed on first try, reconnectPending will be true
            if (reconnectPending.compareAndSet(true, false)) {
                GlobalScope.launch(exceptionHandler) {
                    val loggedIn = try {
                        getAudioClipApi().getCpAccountAuth()
                        reconnectPending.set(false)
                        true
                    } catch (e: Exception) {
                        Logger2.logError("${e::class.java.simpleName}: ${e.message}")
                        reconnectPending.set(true)
                        false
                    }

                    if (loginStateSubject.value != loggedIn) {
                        loginStateSubject.onNext(loggedIn)
                    }
                }
            }
        }
    }

    fun observeLoginState(): Observable<Boolean> = loginStateSubject

    /**
     * Runs on first access of the object, so the listener is enqueued before logIn's first call
     * can set reconnectPending.
     */
    init {
        Tracker.enqueue(networkStateObserver)
    }

    fun logIn() {
        GlobalScope.launch(exceptionHandler) {
            val loggedIn = try {
                getAudioClipApi().getCpAccountAuth()
                reconnectPending.set(false)
                true
            } catch (e: Exception) {
                Logger2.logError("${e::class.java.simpleName}: ${e.message}")
                reconnectPending.set(true)
                false
            }

            if (loginStateSubject.value != loggedIn) {
                loginStateSubject.onNext(loggedIn)
            }
        }
    }

    fun logOut() {
        // Clearing the flag after emitting false stops later network events from logging back in.
        loginStateSubject.onNext(false)
        reconnectPending.set(false)
    }
}
