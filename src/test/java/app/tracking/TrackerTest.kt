package app.tracking

import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's event bus: screens and services enqueue listeners and track events; a listener gets
 * each event once while enqueued, also when enqueued twice, and none after it is dequeued.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackerTest {

    class Ping(val n: Int)

    class Listener : EventListener {
        val received = mutableListOf<Int>()

        @Subscribe
        fun onPing(event: Ping) {
            received += event.n
        }
    }

    @Test
    fun trackedEventsReachEnqueuedListenersOnlyUntilDequeued() {
        val listener = Listener()
        Tracker.enqueue(listener)
        Tracker.enqueue(listener)
        Tracker.track(Ping(1))
        Tracker.dequeue(listener)
        Tracker.track(Ping(2))

        assertEquals(listOf(1), listener.received)
    }
}
